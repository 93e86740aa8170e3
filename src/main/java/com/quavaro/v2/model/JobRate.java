package com.quavaro.v2.model;

/**
 * The passenger's rating of a v2 job: driver and car stars (whole numbers) and a comment.
 */
public class JobRate {
    private Long jobId;
    private int driverRate;
    private int carRate;
    private String comments;

    public Long getJobId() { return jobId; }
    public void setJobId(Long jobId) { this.jobId = jobId; }
    public int getDriverRate() { return driverRate; }
    public void setDriverRate(int driverRate) { this.driverRate = driverRate; }
    public int getCarRate() { return carRate; }
    public void setCarRate(int carRate) { this.carRate = carRate; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
}
