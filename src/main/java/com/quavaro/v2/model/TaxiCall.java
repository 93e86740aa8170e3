/*
 * Mutable bean for one taxi request: pick-up coordinates and address parts, payment methods, wait
 * time, a status code, the resulting job id, and project, employee and cost-centre ids. Status is
 * a plain int meant to hold one of the STATUS_ constants; a new instance starts at 0, which is
 * STATUS_NONE. PickUpInfo.fromCall reads the coordinates, venue, number, city and postal code from
 * it.
 */
package com.quavaro.v2.model;

public class TaxiCall {
	
	/**
	 * Status codes for callStatus; the setter does not check that a value is one of them.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_WAITING = 1;
	public static final int STATUS_NO_DRIVERS_AVAILABLE = 2;
	public static final int STATUS_DRIVERS_REJECTED = 3;
	public static final int STATUS_DRIVER_SELECTED = 4;
	public static final int STATUS_CANCELED = 5;
	public static final int STATUS_ERROR = 6;
	
	/**
	 * Boxed Long ids stay null until set, unlike employeeId and costCenterId, which are primitives
	 * defaulting to 0.
	 */
	private Long tableId;
	private Long callId;
	private double latitude;
	private double longitude;
	private String venue;
	/**
	 * House number; PickUpInfo treats 0 as having none.
	 */
	private int number;
	private String paymentMethods;
	private int waitTime;
	private int callStatus;
	/**
	 * Null until a job is attached.
	 */
	private Long taxiJobId;
	private String additionalInfo;
	private String city;
	private String postalCode;
	private Long projectId;
	private long employeeId;
	private long costCenterId;
	/**
	 * Kept as a single string; this class neither parses nor checks it.
	 */
	private String optionals;

	public TaxiCall() {
    }

    public Long getTableId() {
        return tableId;
    }
    
    public void setTableId(Long id) {
        this.tableId = id;
    }

    public Long getCallId() {
        return callId;
    }

    public void setCallId(Long serverId) {
        this.callId = serverId;
    }
    
    public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
    
    public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
    
    public void setVenue(String venue) {
		this.venue = venue;
	}
    
    public void setNumber(int number) {
		this.number = number;
	}
    
    public void setPaymentMethods(String paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

    public double getLatitude() {
		return latitude;
	}

    public double getLongitude() {
		return longitude;
	}

    public String getVenue() {
		return venue;
	}

    public int getNumber() {
		return number;
	}
    
    public String getAdditionalInfo() {
		return additionalInfo;
	}
    
    public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
    
    public int getCallStatus() {
		return callStatus;
	}
    
    public void setCallStatus(int callStatus) {
		this.callStatus = callStatus;
	}
    
    public Long getTaxiJobId() {
		return taxiJobId;
	}
    
    public void setTaxiJobId(Long taxiJobId) {
		this.taxiJobId = taxiJobId;
	}
    
    public String getPaymentMethods() {
		return paymentMethods;
	}
    
    public int getWaitTime() {
		return waitTime;
	}
    
    public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
    
    public String getCity() {
		return city;
	}
    
    public void setCity(String city) {
		this.city = city;
	}
    
    public String getPostalCode() {
		return postalCode;
	}
    
    public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
    
    public long getEmployeeId() {
		return employeeId;
	}
    
    public void setEmployeeId(long employeeId) {
		this.employeeId = employeeId;
	}
    
    public void setCostCenterId(long costCenterId) {
		this.costCenterId = costCenterId;
	}
    
    public long getCostCenterId() {
		return costCenterId;
	}
    
    public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
    
    public Long getProjectId() {
		return projectId;
	}
    
    /**
     * Only this field and its getter carry the Transient marker.
     */
    @Transient
    private String note;
    public void setNote(String note) {
		this.note = note;
	}
    
    @Transient
    public String getNote() {
		return note;
	}
    
    public String getOptionals() {
		return optionals;
	}
    
    public void setOptionals(String optionals) {
		this.optionals = optionals;
	}
    
}
