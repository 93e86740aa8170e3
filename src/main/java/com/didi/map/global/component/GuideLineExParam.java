package com.didi.map.global.component;

/**
 * How a guide line is drawn: the spacing of its dots, made by its builder.
 */
public class GuideLineExParam {
    public final float spacing;

    private GuideLineExParam(Builder builder) {
        this.spacing = builder.spacing;
    }

    public static class Builder {
        private float spacing = 10f;

        public Builder spacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public GuideLineExParam build() {
            return new GuideLineExParam(this);
        }
    }
}
