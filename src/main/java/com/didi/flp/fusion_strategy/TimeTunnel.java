/*
 * Spots a fresh batch of Wi-Fi locations and reruns the HMM scoring for the recent GPS points.
 * checkChange compares incoming timestamps with the stored batch and returns the oldest entry of a
 * new batch. inTimeTunnel takes such an entry, picks a restart index a little before it, and
 * resetState recomputes transitions, observations and Viterbi costs point by point from there.
 * Each Viterbi step reads the previous point's result, so the loop must run in increasing index
 * order.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeTunnel {
    private List<NetLocation>   mLastPolyMericWifis = null;

    public TimeTunnel(){
        mLastPolyMericWifis = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns null for an empty incoming list or when every incoming timestamp was already in the
     * stored batch. Otherwise the incoming list object replaces the stored batch and the entry
     * with the smallest timestamp is returned.
     */
    public NetLocation checkChange(List<NetLocation> incomingWifiList){
        List<NetLocation> deletedWifis = new ArrayList<>();
        if (incomingWifiList.size() == 0 || mLastPolyMericWifis == null) {
            return null;
        } else {
            Set<Long> lastTimestamps = new HashSet<>();
            for (NetLocation wifi : mLastPolyMericWifis){
                lastTimestamps.add(wifi.getTimeStamp());
            }
            int newCount = 0;
            for (NetLocation wifi : incomingWifiList){
                if (!lastTimestamps.contains(wifi.getTimeStamp())){
                    newCount ++;
                }
            }
            if (newCount != 0){
                deletedWifis.addAll(incomingWifiList);
                mLastPolyMericWifis = incomingWifiList;
                if (deletedWifis.size() == 0){
                    return null;
                }else {
                    NetLocation min_wifi = Collections.min(deletedWifis, new Comparator<NetLocation>() {
                        @Override
                        public int compare(NetLocation o1, NetLocation o2) {
                            if (o1.getTimeStamp() > o2.getTimeStamp()) {
                                return 1;
                            } else if (o1.getTimeStamp() < o2.getTimeStamp()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    return min_wifi;
                }
            }else {
                return null;
            }
        }
    }

    public void inTimeTunnel(List<GPSInternalWrapper>   gpsList,
                             Map<String, VirtualLink>   plan_links,
                             NetLocation                wifi){
        int startIndex = 0;
        //计算重置起始索引
        for (int i = gpsList.size() - 1; i >=0; i--){
            if (gpsList.get(i).timeStamp < wifi.getTimeStamp() - 30){
                startIndex = i;
                break;
            }
        }
        resetState(gpsList,plan_links,startIndex);
    }


   public void resetState(List<GPSInternalWrapper> gpsList,
                          Map<String, VirtualLink> plan_links,
                          int startIndex){
       // Starting at startIndex + 1 keeps idx - 1 valid. For each point, candidate links are those
       // whose time lies within 60 of the previous point and within 60 of the current point.
       for (int idx = startIndex + 1; idx < gpsList.size(); idx ++){
           Map<String, VirtualLink>  last_link_2_secs = new HashMap<>();  //前一个轨迹点时间附近的路段
           Map<String, VirtualLink>  last_link_cost = new HashMap<>();   // 当前点时间附近的路段
           for (Map.Entry<String, VirtualLink> next : plan_links.entrySet()){
               if (Math.abs((gpsList.get(idx - 1).timeStamp - next.getValue().timeStamp)) < 60){
                   last_link_2_secs.put(next.getKey(), next.getValue());
               }
               if (Math.abs((gpsList.get(idx).timeStamp - next.getValue().timeStamp)) < 60){
                   last_link_cost.put(next.getKey(), next.getValue());
               }
           }

           if ((last_link_2_secs.size()) > 0 && (last_link_cost.size()) > 0) {
               HMMProbability.calcTransProbability(gpsList, last_link_2_secs, last_link_cost, idx);
           } else {
               // Without candidates on both sides the transition map is emptied, and calcViterbi
               // then falls back to the observation costs.
               gpsList.get(idx).transMatrix.clear();
           }
           // Observations must be ready before calcViterbi, which reads them along with this
           // point's transitions; because existing keys are skipped, only links not scored before
           // are added.
           HMMProbability.calcObsProbability(gpsList, last_link_cost, idx);
           HMMProbability.calcViterbi(gpsList, idx);
       }
   }

}
