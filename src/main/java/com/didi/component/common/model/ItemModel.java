/*
 * A serializable car-type item for selection, carrying ids, display text and an attached price
 * model. priceModel is transient, so a copy restored by Java serialization has it null and must be
 * filled again. Equality looks at the identity ids only. The hash uses a subset of those ids, so
 * items that are equal always hash the same.
 */
package com.didi.component.common.model;

import java.io.Serializable;

public class ItemModel implements Serializable {
    /**
     * Business id and car type id feed both equals and hashCode, so changing them while the item
     * sits in a hash set or map key breaks lookup.
     */
    private int mBusinessId; // 业务ID
    private int mCarTypeId; // 车型ID
    /**
     * Public yet part of equals, so writing it directly changes equality just as setCarId does.
     */
    public String mCarId; //车的类型ID
    private String mTitle; // 标题
    private String mIconUrl; // Icon的Url
    private String mAboutLabel; // 关联标签
    /**
     * New items start with combo type 0 and seat count 1, and both take part in equals.
     */
    private int mComboType = 0; // 套系类型
    private int mSeatCount = 1; // 座位数
    /**
     * Skipped by serialization and restored as null.
     */
    public transient PriceModel priceModel; // 价格
    public boolean isTwoPrice = false;
    /**
     * Defaults to -1 until set, which differs from PriceModel's field of the same name, whose
     * default is 0.
     */
    private int carpoolOrderScene = -1; //专车拼场景
    private String mSubTitle; //子标题
    private int mTagType;
    /**
     * Not part of equals or hashCode.
     */
    private GroupModel mGroupModel; //当前车型对应的groupModel

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getCarId() {
        return mCarId;
    }

    public void setCarId(String carId) {
        mCarId = carId;
    }

    public int getCarpoolOrderScene() {
        return carpoolOrderScene;
    }

    public void setCarpoolOrderScene(int carpoolOrderScene) {
        this.carpoolOrderScene = carpoolOrderScene;
    }

    public int getTagType() {
        return mTagType;
    }

    public void setTagType(int type) {
        mTagType = type;
    }

    public GroupModel getGroupModel() {
        return mGroupModel;
    }

    public void setGroupModel(GroupModel groupModel) {
        mGroupModel = groupModel;
    }

    public int getBusinessId() {
        return mBusinessId;
    }

    public void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }

    public int getCarTypeId() {
        return mCarTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        mCarTypeId = carTypeId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getAboutLabel() {
        return mAboutLabel;
    }

    public void setAboutLabel(String aboutLabel) {
        mAboutLabel = aboutLabel;
    }

    public int getComboType() {
        return mComboType;
    }

    public void setComboType(int comboType) {
        mComboType = comboType;
    }

    public int getSeatCount() {
        return mSeatCount;
    }

    public void setSeatCount(int seatCount) {
        mSeatCount = seatCount;
    }

    /**
     * Equality uses business id, combo type, seat count, car id and car type id. Title, icon,
     * labels and price are ignored. A null mCarId equals only another null mCarId.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass matching means an instance of a subclass never equals a plain ItemModel, even
        // when all the ids match.
        if (obj == null || getClass() != obj.getClass()) return false;

        ItemModel itemModel = (ItemModel) obj;

        if (mBusinessId != itemModel.mBusinessId) return false;
        if (mComboType != itemModel.mComboType) return false;
        if (mSeatCount != itemModel.mSeatCount) return false;
        if (mCarId == null ? itemModel.getCarId() != null : !mCarId.equals(itemModel.getCarId())) return false;
        return mCarTypeId == itemModel.mCarTypeId;


    }

    @Override
    public int hashCode() {
        // Only business id and car type id are hashed; for example, 260 and 600 give 31*260+600 =
        // 8660. Items that differ only in combo type, seat count or car id land in the same
        // bucket.
        int result = mBusinessId;
        result = 31 * result + mCarTypeId;
        return result;
    }

}
