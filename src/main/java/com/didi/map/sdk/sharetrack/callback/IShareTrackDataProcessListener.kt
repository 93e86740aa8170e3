/*
 * A share-track listener notified when the driver drives away or arrives at a new destination.
 */
package com.didi.map.sdk.sharetrack.callback

interface IShareTrackDataProcessListener {
    fun onDriveAwayNew()
    //已经到达新目的地了
    fun onArrivedNew()
}
