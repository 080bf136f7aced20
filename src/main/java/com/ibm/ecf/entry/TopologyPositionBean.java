/*
 * Bean exposing the linked TopologyPosition's x and y through getters and setters that read and
 * write the entry directly.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class TopologyPositionBean extends AbstractBean {

    protected TopologyPosition assoc_;

    public TopologyPositionBean() {
        makeLink(new TopologyPosition());    
    }
    
    public Integer getX(){
        return assoc_.x;
    }
    
    /**
     * Accepts null, although the entry's own constructors always set both coordinates.
     */
    public void setX(Integer x){
        assoc_.x = x;
    }
    
    public Integer getY(){
        return assoc_.y;
    }
    
    public void setY(Integer y){
        assoc_.y = y;
    }
    
    /**
     * A target that is not a TopologyPosition throws ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (TopologyPosition)target;
        super.makeLink(target);
    }
}
