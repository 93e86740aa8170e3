/*
 * Re-creates an order from a previous one. The Builder writes the old order's addresses, notes,
 * count, payment and ids into the shared FormStore, then returns a ReCreateOrder. send asks the
 * listener to open a time picker, and onTimePickerResult either forwards to a role-specific page
 * or clears the store when the picker does not return OK. build must therefore run before send so
 * the store is filled, and the listener must be set before build because it is passed to the new
 * instance.
 */
package com.didiglobal.oasis.business.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.common.utils.VasConstant;

import java.util.List;

public class ReCreateOrder {

    private int role;
    private IReCreateOrderListener listener;

    private ReCreateOrder(int role, IReCreateOrderListener listener) {
        this.role = role;
        this.listener = listener;
    }

    /**
     * Delegates launching to the listener, so the listener decides how the picker is started and
     * must route its result back to onTimePickerResult.
     */
    public void send(Context context){
        Intent intent = VasConstant.makeConfirmPicker(context, role, 12);
        listener.startTimePicker(intent);
    }

    /**
     * Forwards only for roles 0 and 1, each with its own type and back_visibility set to true; an
     * OK result for any other role forwards nothing. Any non-OK result drops the whole FormStore,
     * including the values build wrote.
     */
    public void onTimePickerResult(int resultCode, Intent data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("back_visibility", true);
        if (resultCode == Activity.RESULT_OK) {
            if (role == 0) {
                listener.forward(10102, bundle);
            } else if (role == 1) {
                listener.forward(10502, bundle);
            }
        } else {
            FormStore.getInstance().clear();
        }
    }

    public interface IReCreateOrderListener {
        void startTimePicker(Intent intent);
        void forward(int type, Bundle bundle);
    }

    public static class Builder {
        private int role;
        private Address startAddress;
        private Address endAddress;
        private IReCreateOrderListener listener;
        private List<String> selectNotes;
        private int count;
        private int payType;
        private String cardIndex;
        private String lastOid;
        private String lastTripId;

        private boolean haveFriend;

        public void setListener(IReCreateOrderListener listener) {
            this.listener = listener;
        }


        public Builder setStartAddress(Address startAddress) {
            this.startAddress = startAddress;
            return this;
        }

        public Builder setEndAddress(Address endAddress) {
            this.endAddress = endAddress;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setHaveFriend(boolean haveFriend) {
            this.haveFriend = haveFriend;
            return this;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder setCardIndex(String cardIndex) {
            this.cardIndex = cardIndex;
            return this;
        }

        public Builder setNotes(List<String> schemaNotes) {
            this.selectNotes = schemaNotes;
            return this;
        }

        public void setLastOid(String lastOid) {
            this.lastOid = lastOid;
        }

        public void setLastTripId(String lastTripId) {
            this.lastTripId = lastTripId;
        }


        /**
         * Overwrites the store fields with the builder values, including unset ones: payType
         * defaults to 0 and the list or strings default to null. count always goes to the seat
         * count; role 0 also copies it to the passenger count, and role 1 writes the seat count
         * again.
         */
        public ReCreateOrder build() {
            FormStore.getInstance().setStartAddress(startAddress);
            FormStore.getInstance().setEndAddress(endAddress);
            FormStore.getInstance().setSelectRequirementKeys(selectNotes);
            FormStore.getInstance().setSeatCount(count);
            FormStore.getInstance().setHaveFriend(haveFriend);
            FormStore.getInstance().setPayType(payType);
            FormStore.getInstance().setCardIndex(cardIndex);
            FormStore.getInstance().setLastOid(lastOid);
            FormStore.getInstance().setLastTripId(lastTripId);
            if (role == 0) {
                FormStore.getInstance().setPassengerCount(count);
            } else if (role == 1) {
                FormStore.getInstance().setSeatCount(count);
            }
            return new ReCreateOrder(role, listener);
        }
    }
}
