/*
 * Describes how one entry field is shown and validated: display order, length limits, an optional
 * class of selectable items, flags for required, read-only, password and admin handling, the
 * features it applies to, and an optional ECFChecker. Every constructor funnels into the
 * four-argument one. Min, the flags, applicable and checker keep their defaults until their
 * setters run.
 */
package com.ibm.ecf.entry;

import java.util.StringTokenizer;

public class ECFInfo {

	private int order_;
	private int max_;
	private int min_;
	/**
	 * Non-null marks the field as a choice among items of this class.
	 */
	private Class items_;
	private boolean required_;
	private boolean readonly_;
	private boolean password_;
	private boolean admin_ignore_;
	private boolean admin_only_;
	/**
	 * Feature names separated by "|"; null or empty means every feature.
	 */
	private String applicable_;
	private ECFChecker checker_;
	
	public ECFInfo(int order) {
		this(order, false);
	}
	
	public ECFInfo(int order, boolean required) {
		this(order, 0, required);
	}
	
	public ECFInfo(int order, int max) {
		this(order, max, null, false);
	}
	
	public ECFInfo(int order, int max, boolean required) {
		this(order, max, null, required);
	}
	
	public ECFInfo(int order, Class items) {
		this(order, 0, items, false);
	}
	
	public ECFInfo(int order, Class items, boolean required) {
		this(order, 0, items, required);
	}
	
	public ECFInfo(int order, int max, Class items, boolean required) {
		this.order_ = order;
		this.max_ = max;
		this.items_ = items;
		this.required_ = required;
	}
	
	public boolean isSelect() {
		return items_!=null;
	}
	
	public boolean isRequired() {
		return required_;
	}
	
	public void setReadOnly(boolean readonly) {
		this.readonly_ = readonly;
	}
	
	public boolean isReadOnly() {
		return readonly_;
	}
	
	public boolean isPassword() {
		return password_;
	}
	public void setPassword(boolean password) {
		this.password_ = password;
	}
	public boolean isAdminIgnore() {
		return admin_ignore_;
	}
	public void setAdminIgnore(boolean admin_ignore) {
		this.admin_ignore_ = admin_ignore;
	}
	
	public boolean isAdminOnly() {
		return admin_only_;
	}
	
	public void setAdminOnly(boolean admin_only) {
		this.admin_only_ = admin_only;
	}
	
	public ECFChecker getChecker() {
		return checker_;
	}
	
	public void setChecker(ECFChecker checker) {
		this.checker_ = checker;
	}

	/**
	 * Throws IllegalArgumentException on the first rule that fails and returns normally otherwise.
	 * A min or max of 0 disables that bound, and an empty value skips the checker. With min 3,
	 * "ab" fails. A null value throws NullPointerException.
	 */
	public void isValid(String fieldName, String value) {
		int len = value.length();
		if (min_ > 0 && len < min_) {
			throw new IllegalArgumentException(fieldName + " must be at least " + min_ + " characters");
		}
		if (max_ > 0 && len > max_) {
			throw new IllegalArgumentException(fieldName + " must be no greater " + max_ + " characters");
		}
		if ( len > 0 && checker_ != null) {
			if (!checker_.validateContents(value)) {
				throw new IllegalArgumentException(fieldName + " must be like an " + checker_.getFormatString());
			}
		}
	}
	/**
	 * Returns the order.
	 * @return int
	 */
	public int getOrder() {
		return order_;
	}

	/**
	 * Returns the max.
	 * @return int
	 */
	public int getMax() {
		return max_;
	}

	/**
	 * Returns the items_.
	 * @return Class
	 */
	public Class getItems() {
		return items_;
	}

	/**
	 * Returns whether the feature is listed in applicable_ (or applicable_ is unset).
	 * @return boolean
	 */
	public boolean isApplicable(String feature) {
		if (applicable_ == null || applicable_.length() == 0)
			return true;
		// Matches whole tokens only: with "ods|ess", "ess" applies but "es" does not.
		StringTokenizer st = new StringTokenizer(applicable_, "|");
		while (st.hasMoreTokens()) {
			if (st.nextToken().equals(feature))
				return true;
		}
		return false;
	}

	/**
	 * Sets the applicable_.
	 * @param applicable The applicable_ to set
	 */
	public void setApplicable(String applicable) {
		this.applicable_ = applicable;
	}
	
	/**
	 * Sets the min.
	 * @param min The min to set
	 */
	public void setMin(int min) {
		this.min_ = min;
	}

}
