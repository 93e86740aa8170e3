package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * A finished order's ratings: the shop's and the rider's, each absent when that side was not
 * rated.
 */
public class OrderEvaluationEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String shopName;
    public String riderName;
    public Evaluation shopEvaluation;
    public Evaluation riderEvaluation;

    /** One rating: the score (below 100 a face, else score / 100 stars), its wording, tags, comment. */
    public static class Evaluation implements IEntity {
        private static final long serialVersionUID = 1L;

        public int score;
        public String scoreDesc;
        public List<String> tagList;
        public String comment;
    }
}
