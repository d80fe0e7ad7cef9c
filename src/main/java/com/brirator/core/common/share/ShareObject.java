/*
 * Holds the values for one share action: target platform, template id, link, an image given by URL
 * or local path, title, description and extra string pairs. Callers get a Builder from newBuilder,
 * chain its setters and call build, which copies each builder value into a new instance through
 * the instance setters. The result stays mutable: fields are public and also have getters and
 * setters. Nothing is validated, so any value not set on the builder is null.
 */
package com.brirator.core.common.share;

import java.util.Map;

public class ShareObject
{
  public String des;
  /**
   * Stored by reference, not copied, so later changes the caller makes to the map show through
   * here.
   */
  public Map<String, String> extra;
  public String imgPath;
  public String imgUrl;
  public String sharePlatform;
  public String shareUrl;
  public String templateId;
  public String title;
  
  /**
   * Private, so instances come only from Builder.build; it copies every builder field as is, nulls
   * included.
   */
  private ShareObject(Builder builder) {
    setSharePlatform(builder.sharePlatform);
    setTemplateId(builder.templateId);
    setShareUrl(builder.shareUrl);
    setImgUrl(builder.imgUrl);
    setImgPath(builder.imgPath);
    setTitle(builder.title);
    setDes(builder.des);
    setExtra(builder.extra);
  }
  
  public static Builder newBuilder() {
    return new Builder();
  }
  
  public String getDes() {
    return this.des;
  }
  
  public Map<String, String> getExtra() {
    return this.extra;
  }
  
  public String getImgPath() {
    return this.imgPath;
  }
  
  public String getImgUrl() {
    return this.imgUrl;
  }
  
  public String getSharePlatform() {
    return this.sharePlatform;
  }
  
  public String getShareUrl() {
    return this.shareUrl;
  }
  
  public String getTemplateId() {
    return this.templateId;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setDes(String des) {
    this.des = des;
  }
  
  public void setExtra(Map<String, String> extra) {
    this.extra = extra;
  }
  
  public void setImgPath(String imgPath) {
    this.imgPath = imgPath;
  }
  
  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }
  
  public void setSharePlatform(String sharePlatform) {
    this.sharePlatform = sharePlatform;
  }
  
  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }
  
  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  /**
   * Each setter returns this same builder so calls can be chained. build can be called more than
   * once: each call gives a separate ShareObject, but they all share the builder's extra map
   * instance.
   */
  public static final class Builder
  {
    public Map<String, String> extra;
    public String imgPath;
    public String imgUrl;
    public String sharePlatform;
    public String shareUrl;
    public String templateId;
    public String title;
    public String des;
    
    public ShareObject build() {
      return new ShareObject(this);
    }
    
    public Builder des(String des) {
      this.des = des;
      return this;
    }
    
    public Builder extra(Map<String, String> extra) {
      this.extra = extra;
      return this;
    }
    
    public Builder imgPath(String imgPath) {
      this.imgPath = imgPath;
      return this;
    }
    
    public Builder imgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
      return this;
    }
    
    public Builder sharePlatform(String sharePlatform) {
      this.sharePlatform = sharePlatform;
      return this;
    }
    
    public Builder shareUrl(String shareUrl) {
      this.shareUrl = shareUrl;
      return this;
    }
    
    public Builder templateId(String templateId) {
      this.templateId = templateId;
      return this;
    }
    
    public Builder title(String title) {
      this.title = title;
      return this;
    }
  }
}
