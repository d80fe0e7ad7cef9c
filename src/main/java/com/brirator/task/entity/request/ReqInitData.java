package com.brirator.task.entity.request;

/**
 * Request with only the common fields (basicInfo, extArgs, timestamp, sign).
 */
public class ReqInitData extends BasePostData {
}
