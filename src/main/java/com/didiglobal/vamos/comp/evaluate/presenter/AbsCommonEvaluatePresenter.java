package com.didiglobal.vamos.comp.evaluate.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.oasis.common.utils.VasEvaluateUtils;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateMode;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.model.PaxUnEvaluateData;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating flow shared by both roles: it knows the order being rated (from the current order of the
 * role), the star level (picked on the entrance card, or the stored rating), whether the trip is
 * still to be rated (edit) or already rated (view), and closes the popup on cancel or close.
 */
public abstract class AbsCommonEvaluatePresenter extends AbsEvaluatePresenter {

    /** The level picked on the entrance card, put into the popup's extras. */
    public static final String EXTRA_LEVEL = "extras_unevaluated_satisfied";

    protected final EvaluateData mEvaluateModel = new EvaluateData();

    public AbsCommonEvaluatePresenter(ComponentParams params) {
        super(params);
        IEvaluate evaluate = VasEvaluateUtils.getEvaluateInOrder(params.role);
        EvaluateModel stored = evaluate != null ? evaluate.getEvaluateModel() : null;
        mEvaluateModel.mode = stored != null && stored.evaluateMark == 1 ? EvaluateMode.View : EvaluateMode.Edit;
        Object picked = params.getExtra(EXTRA_LEVEL);
        mEvaluateModel.level = picked instanceof Integer && (Integer) picked > 0 ? (Integer) picked : (stored != null ? stored.evaluateScore : 0);
        if (params.role == 1) {
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
            mEvaluateModel.oid = order != null ? order.getOrderId() : null;
        } else {
            PsngerOrder order = PsngerOrderHelper.getOrder();
            if (order != null) {
                mEvaluateModel.oid = order.oid;
                if (order.orderDetailModel != null && order.orderDetailModel.driverInfo != null) {
                    mEvaluateModel.driverName = order.orderDetailModel.driverInfo.name;
                    mEvaluateModel.driverIconUrl = order.orderDetailModel.driverInfo.avatar;
                }
            }
        }
    }

    /** Loads what the popup shows: the tags to choose from, or the rating given. */
    protected void load() {
        onLoadData();
    }

    @Override
    public void onLevelChange(int level) {
        mEvaluateModel.level = level;
    }

    @Override
    public void onRetry() {
        load();
    }

    @Override
    public void onCancel() {
        doPublish("vas_event_hide_popup_component", "vas_evaluate");
    }

    @Override
    public void onClose() {
        doPublish("vas_event_hide_popup_component", "vas_evaluate");
    }

    /** The rating being made or shown. */
    public static class EvaluateData {
        private String oid;
        private int level;
        private EvaluateMode mode = EvaluateMode.Edit;
        private String driverName;
        private String driverIconUrl;
        private List evaluateTagList = new ArrayList();

        public String getOid() {
            return oid;
        }

        public int getLevel() {
            return level;
        }

        public EvaluateMode getMode() {
            return mode;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverIconUrl() {
            return driverIconUrl;
        }

        public List getEvaluateTagList() {
            return evaluateTagList;
        }

        /**
         * Keeps the tags from the server: for a finished rating (evaluated) the tags given, as
         * EvaluateTag (from passenger tag objects or driver tag texts); otherwise the groups per
         * star level to choose from, as they came.
         */
        public void processTags(int role, List tags, boolean evaluated) {
            List result = new ArrayList();
            if (tags != null) {
                for (Object tag : tags) {
                    if (!evaluated) {
                        result.add(tag);
                    } else if (tag instanceof PaxUnEvaluateData.EvaluateTagImpl) {
                        PaxUnEvaluateData.EvaluateTagImpl impl = (PaxUnEvaluateData.EvaluateTagImpl) tag;
                        result.add(new EvaluateTag(impl.getText(), impl.getId(), impl.getIcon()));
                    } else if (tag != null) {
                        result.add(new EvaluateTag(String.valueOf(tag)));
                    }
                }
            }
            evaluateTagList = result;
        }
    }
}
