/*
 * Exposes resource ids from the generated R class as JvmField properties on nested objects. Java
 * callers therefore read them as plain static fields of AppIds.ViewIds and AppIds.StyleableIds,
 * with no getter or INSTANCE. The values are read from R when each nested object is first
 * initialised and always hold R's values.
 */
package com.quavaro

/**
 * Ids of the views that the newer screens and widgets look up by name, as fields (the layouts
 * define them).
 */
object AppIds {
    /**
     * View ids. Each property equals its R.id counterpart, so a renamed or removed id in the
     * layouts stops this file from compiling. A new id needs its own line here before Java code
     * can use it through AppIds.
     */
    object ViewIds {
        @JvmField val bannerButton: Int = R.id.bannerButton
        @JvmField val bannerMessage: Int = R.id.bannerMessage
        @JvmField val bannerTitle: Int = R.id.bannerTitle
        @JvmField val buttonRideConfirmSurge: Int = R.id.buttonRideConfirmSurge
        @JvmField val buttonRideConfirmSurgeCancel: Int = R.id.buttonRideConfirmSurgeCancel
        @JvmField val carRatingStars: Int = R.id.carRatingStars
        @JvmField val cardRideConfirmSurge: Int = R.id.cardRideConfirmSurge
        @JvmField val collapsingToolbar: Int = R.id.collapsingToolbar
        @JvmField val divider: Int = R.id.divider
        @JvmField val driverRatingStars: Int = R.id.driverRatingStars
        @JvmField val driverView: Int = R.id.driverView
        @JvmField val dropOff: Int = R.id.dropOff
        @JvmField val dropOffAddress: Int = R.id.dropOffAddress
        @JvmField val dropOffCircle: Int = R.id.dropOffCircle
        @JvmField val feedback: Int = R.id.feedback
        @JvmField val pickUp: Int = R.id.pickUp
        @JvmField val pickUpAddress: Int = R.id.pickUpAddress
        @JvmField val pickUpCircle: Int = R.id.pickUpCircle
        @JvmField val ratingCardView: Int = R.id.ratingCardView
        @JvmField val rideDate: Int = R.id.rideDate
        @JvmField val rideDetail: Int = R.id.rideDetail
        @JvmField val rideDetailMap: Int = R.id.rideDetailMap
        @JvmField val rideDetailPaymentAmount: Int = R.id.rideDetailPaymentAmount
        @JvmField val rideDetailPaymentMethod: Int = R.id.rideDetailPaymentMethod
        @JvmField val rideDetailSummaryContainer: Int = R.id.rideDetailSummaryContainer
        @JvmField val rideSummaryCardView: Int = R.id.rideSummaryCardView
        @JvmField val sendRideRating: Int = R.id.sendRideRating
        @JvmField val textRideConfirmSurgeMultiplier: Int = R.id.textRideConfirmSurgeMultiplier
        @JvmField val textRideConfirmSurgeSubtitle: Int = R.id.textRideConfirmSurgeSubtitle
        @JvmField val textRideConfirmSurgeTitle: Int = R.id.textRideConfirmSurgeTitle
        @JvmField val textRideFareDescription: Int = R.id.textRideFareDescription
        @JvmField val textRideFareValue: Int = R.id.textRideFareValue
        @JvmField val textViewMessage: Int = R.id.textViewMessage
        @JvmField val threeDotsLoadingView: Int = R.id.threeDotsLoadingView
        @JvmField val toolbar: Int = R.id.toolbar
        /**
         * title and description are generic names. They resolve to whatever R.id.title and
         * R.id.description are in the merged resources of the app and its libraries.
         */
        @JvmField val title: Int = R.id.title
        @JvmField val description: Int = R.id.description
        @JvmField val viewIconLayer1: Int = R.id.viewIconLayer1
        @JvmField val viewIconLayer2: Int = R.id.viewIconLayer2
        @JvmField val viewIconLayer3: Int = R.id.viewIconLayer3
        @JvmField val circleRadar: Int = R.id.circleRadar
        @JvmField val pickUpView: Int = R.id.pickUpView
        @JvmField val dropOffView: Int = R.id.dropOffView
        @JvmField val specialPickUpPointContainer: Int = R.id.specialPickUpPointContainer
        @JvmField val specialPickUpPoint: Int = R.id.specialPickUpPoint
        @JvmField val editTextAddress: Int = R.id.editTextAddress
        @JvmField val addressSuggestions: Int = R.id.addressSuggestions
        @JvmField val searchAddressClearButton: Int = R.id.searchAddressClearButton
        @JvmField val addressNoResult: Int = R.id.addressNoResult
        @JvmField val progress: Int = R.id.progress
    }

    /**
     * Attribute arrays of custom views. Each field refers to the same IntArray object as
     * R.styleable, not a copy, so changing an element would change R's array as well.
     */
    object StyleableIds {
        /**
         * Only the arrays are mirrored here; the per-attribute indexes of each styleable still
         * have to be read from R.
         */
        @JvmField val CallToActionLinearLayout: IntArray = R.styleable.CallToActionLinearLayout
        @JvmField val TwoLineIconView: IntArray = R.styleable.TwoLineIconView
        @JvmField val LabeledView: IntArray = R.styleable.LabeledView
    }
}
