/*
 * Holds device-related facts about a Pad application, annotated as a model instance. It has two
 * counts of distinct applicant ID numbers seen on the same device and three pass/fail flags. Each
 * is reached through a plain getter and setter.
 */
package com.melvavio.huaxia.xom;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

@ModelInstance(description="Pad件信息")
public class PadInfor {

    /**
     * Counts distinct applicant ID numbers on one device within 7 days of the decision time. The
     * int defaults to 0 when never set, which reads the same as no other applicants.
     */
    @ModelField(name="决策时间7天内同一设备ID条件下,不同申请人证件号码次数", bindDomain="")
	private int outCodeIdCount4Week;
    
    /**
     * The same count over a 30-day window.
     */
    @ModelField(name="决策时间30天内同一设备ID条件下,不同申请人证件号码次数", bindDomain="")
	private int outCodeIdCount4Month;
    
    @ModelField(name="是否命中设备高风险", bindDomain="")
	private boolean hitPadRisk;
    
    /**
     * Booleans default to false, so an unset liveness or photo check reads as failed.
     */
    @ModelField(name="pad是否通过活体检测", bindDomain="")
	private boolean bodyCheck;
	
    @ModelField(name="审批系统人像比对是否一致", bindDomain="")
	private boolean photoCheck;

    public boolean isBodyCheck() {
		return bodyCheck;
	}

	public void setBodyCheck(boolean bodyCheck) {
		this.bodyCheck = bodyCheck;
	}

	public boolean isPhotoCheck() {
		return photoCheck;
	}

	public void setPhotoCheck(boolean photoCheck) {
		this.photoCheck = photoCheck;
	}

	public int getOutCodeIdCount4Week() {
		return outCodeIdCount4Week;
	}

	public void setOutCodeIdCount4Week(int outCodeIdCount4Week) {
		this.outCodeIdCount4Week = outCodeIdCount4Week;
	}

	public int getOutCodeIdCount4Month() {
		return outCodeIdCount4Month;
	}

	public void setOutCodeIdCount4Month(int outCodeIdCount4Month) {
		this.outCodeIdCount4Month = outCodeIdCount4Month;
	}

	public boolean isHitPadRisk() {
		return hitPadRisk;
	}

	public void setHitPadRisk(boolean hitPadRisk) {
		this.hitPadRisk = hitPadRisk;
	}
    
    
}
