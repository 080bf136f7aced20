/*
 * Bean over a Test entry that exposes each of its ten fields through a getter, a setter and a
 * *_info getter returning fixed field metadata. Getters and setters read and write the linked
 * entry directly with no conversion or checks, so null is stored as given. The bean presents
 * itself as a leaf named "Test" with the "error" icon whatever the entry holds.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class TestBean extends AbstractBean {

    /**
     * The first argument numbers the fields 1 to 10 in the order Test declares them; these objects
     * are static and so shared by every TestBean.
     */
    private static final JxInfo P_SHORTTEXT_INFO = new JxInfo(1, 20);
    private static final JxInfo P_LONGTEXT_INFO  = new JxInfo(2, 1000);
    private static final JxInfo P_BOOLEAN_INFO   = new JxInfo(3, true);
    private static final JxInfo P_INTEGER_INFO   = new JxInfo(4, 20);    
    private static final JxInfo P_SHORT_INFO     = new JxInfo(5, 20);    
    private static final JxInfo P_BYTE_INFO      = new JxInfo(6, 20);
    private static final JxInfo P_DOUBLE_INFO    = new JxInfo(7, 20);        
    private static final JxInfo P_FLOAT_INFO     = new JxInfo(8, 20);        
    private static final JxInfo P_DATE_INFO      = new JxInfo(9, 20);            
    private static final JxInfo P_TIMESTAMP_INFO = new JxInfo(10, 20);                
    
    /**
     * Assigned only through makeLink; every accessor dereferences it, so it must be linked before
     * use.
     */
    protected Test assoc_;

    public TestBean() {
        makeLink(new Test());
    }

    
    /**
     * Accessor names drop the p_ prefix of the Test fields, so getShorttext reads p_shorttext.
     */
    public String getShorttext()
    {
        return assoc_.p_shorttext;
    }

    public String getLongtext()
    {
        return assoc_.p_longtext;
    }

    public Boolean getBoolean()
    {
        return assoc_.p_boolean;
    }
    
    public Integer getInteger()
    {
        return assoc_.p_integer;
    }    
    
    public Short getShort(){
        return assoc_.p_short;
    }

    public Byte getByte(){
        return assoc_.p_byte;
    }

    public Double getDouble(){
        return assoc_.p_double;
    }
    
    public Float getFloat(){
        return assoc_.p_float;
    }

    public Date getDate(){
        return assoc_.p_date;
    }

    public Date getTimestamp(){
        return assoc_.p_timestamp;
    }

    
    public void setShorttext(String shorttext)
    {
        assoc_.p_shorttext = shorttext;
    }
   
    public void setLongtext(String longtext)
    {
        assoc_.p_longtext = longtext;
    }
    
    /**
     * Stores the Boolean reference as given, so null is kept as null rather than turned into
     * false.
     */
    public void setBoolean(Boolean value)
    {
        assoc_.p_boolean = value;
    }

    public void setInteger(Integer value)
    {
        assoc_.p_integer = value;
    }    
    
    public void setShort(Short aShort){
        assoc_.p_short = aShort;
    }
    
    public void setByte(Byte aByte){
        assoc_.p_byte = aByte;
    }
    
    public void setDouble(Double d){
        assoc_.p_double = d;
    }
    
    public void setFloat(Float f){
        assoc_.p_float = f;
    }
    
    public void setDate(Date d){
        assoc_.p_date = d;
    }
    
    public void setTimestamp(Date d){
        assoc_.p_timestamp = d;
    }
        
    public JxInfo getShorttext_info() {
        return P_SHORTTEXT_INFO;
    }
    
    public JxInfo getLongtext_info() {
        return P_LONGTEXT_INFO;
    }  

    public JxInfo getBoolean_info() {
        return P_BOOLEAN_INFO;
    } 
    
    public JxInfo getInteger_info() {
        return P_INTEGER_INFO;
    }
    
    public JxInfo getShort_info() {
        return P_SHORT_INFO;
    }
    
    public JxInfo getByte_info() {
        return P_BYTE_INFO;
    }
    
    public JxInfo getDouble_info() {
        return P_DOUBLE_INFO;
    }    
    
    public JxInfo getFloat_info() {
        return P_FLOAT_INFO;
    }
    
    public JxInfo getDate_info() {
        return P_DATE_INFO;
    }
    
    public JxInfo getTimestamp_info() {
        return P_TIMESTAMP_INFO;
    }
    
    /**
     * Records the typed reference before the superclass sees the entry; a target that is not a
     * Test throws ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (Test)target;
        super.makeLink(target);
    }
       
    /**
     * Constant label, independent of any field value.
     */
    public String _getDisplayName() {
        return "Test";
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("error", sel);     
    }
    
    public boolean leaf()
    {
        return true;
    }
}
