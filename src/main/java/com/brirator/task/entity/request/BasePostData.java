/*
 * Base for task request bodies. Each instance takes the BasicInfo singleton when it is created and
 * carries an extArgs string that starts empty; setExtArgs leaves that string unchanged when it is
 * given null.
 */
package com.brirator.task.entity.request;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.SignAble;

/**
 * 与任务相关的后台数据
 */
public abstract class BasePostData extends SignAble {

    public BasicInfo basicInfo = BasicInfo.getInstance();
    public String extArgs = "";

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public String getExtArgs() {
        return extArgs;
    }

    public void setExtArgs(String extArgs) {
        if (extArgs == null) {
            return;
        }
        this.extArgs = extArgs;
    }

}
