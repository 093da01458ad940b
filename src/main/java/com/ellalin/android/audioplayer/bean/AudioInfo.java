/*
 * Describes one spoken announcement as an ordered list of asset clip paths: optional leading
 * clips, then clips for the characters of a number, then optional trailing clips. The nested
 * Builder collects these pieces and pulls the first number out of free text. It passes them, with
 * an AssetPathProvider, to the constructor. getAllAssetPath later splits the stored number into
 * characters through NumberParseUtils, using the method chosen by the verbatim flag, and asks the
 * provider for one path per character.
 */
package com.ellalin.android.audioplayer.bean;

import android.text.TextUtils;

import com.ellalin.android.audioplayer.pathprovider.AssetPathProvider;
import com.ellalin.android.audioplayer.util.NumberParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioInfo {

  protected List<String> startAssetPath;
  protected String numberStr;
  protected List<String> endAssetPath;
  protected boolean verbatim;

  protected AssetPathProvider assetPathProvider;

  @Override public String toString() {
    return "AudioInfo{" +
        "numberStr='" + numberStr + '\'' +
        '}';
  }

  /**
   * 获取开头、数字和结尾的全部asset资源路径
   */
  public List<String> getAllAssetPath(){
    // The order is start, number, end. Null or empty start and end lists are skipped and an empty
    // number adds nothing, so an instance built with no settings returns an empty list.
    List<String> assets = new ArrayList<>();
    if (startAssetPath != null && !startAssetPath.isEmpty())
      assets.addAll(startAssetPath);
    assets.addAll(getNumCharAssetPath());
    if (endAssetPath != null && !endAssetPath.isEmpty())
      assets.addAll(endAssetPath);
    return assets;
  }

  /**
   * 获取需要合成的语音asset资源路径
   */
  protected List<String> getNumCharAssetPath() {
    // isEmpty covers both a null numberStr (never set) and the empty string getNumber returns when
    // the text holds no digits.
    if (TextUtils.isEmpty(numberStr))
      return Collections.emptyList();
    List<String> numCharList;
    if (verbatim) {
      numCharList = NumberParseUtils.getNumCharByVerbatim(numberStr);
    } else {
      numCharList = NumberParseUtils.getNumCharByChinese(numberStr);
    }
    // The provider is the one handed to the builder, so the RmbAudioInfo and WeightAudioInfo
    // builders supply their own provider subclasses here.
    return assetPathProvider.getByNumCharAssetPath(numCharList);
  }

  public static class Builder {

    private List<String> startAssetPath;
    private String numberStr;
    private List<String> endAssetPath;
    private boolean verbatim;//逐字读法

    private AssetPathProvider assetPathProvider;

    public Builder() {
      this(new AssetPathProvider());
    }

    public Builder(AssetPathProvider assetPathProvider) {
      this.assetPathProvider = assetPathProvider;
    }

    public Builder startAssetPath(String startAssetPath) {
      // singletonList is immutable, and a later call replaces the list rather than appending to
      // it.
      this.startAssetPath = Collections.singletonList(startAssetPath);
      return this;
    }

    public Builder startAssetPath(List<String> startAssetPath) {
      this.startAssetPath = startAssetPath;
      return this;
    }

    public Builder numberStr(String numberStr) {
      // Only the extracted number is stored, not the raw text.
      this.numberStr = getNumber(numberStr);
      return this;
    }

    public Builder endAssetPath(String endAssetPath) {
      this.endAssetPath = Collections.singletonList(endAssetPath);
      return this;
    }

    public Builder endAssetPath(List<String> endAssetPath) {
      this.endAssetPath = endAssetPath;
      return this;
    }

    public Builder verbatim(boolean verbatim) {
      this.verbatim = verbatim;
      return this;
    }

    /**
     * Prefers the first decimal anywhere over an earlier integer: "5 and 6.7" gives 6.7, "共3件"
     * gives 3, and text with no digits gives an empty string. s must not be null, because
     * Pattern.matcher throws on null.
     */
    protected String getNumber(String s) {
      String reg = "(\\d+\\.\\d+)";
      Matcher m = Pattern.compile(reg).matcher(s);
      if (m.find()) {
        return m.group(1) != null ? m.group(1) : "";
      } else {
        //整数
        m = Pattern.compile("(\\d+)").matcher(s);
        if (m.find()) {
          return m.group(1) != null ? m.group(1) : "";
        }
      }
      return "";
    }

    public AudioInfo builder() {
      return new AudioInfo(this);
    }

  }

  /**
   * The lists are kept by reference, not copied, so a list passed to startAssetPath(List) and
   * changed afterwards changes what this instance returns.
   */
  public AudioInfo(Builder builder) {
    this.startAssetPath = builder.startAssetPath;
    this.numberStr = builder.numberStr;
    this.endAssetPath = builder.endAssetPath;
    this.verbatim = builder.verbatim;
    this.assetPathProvider = builder.assetPathProvider;
  }
}
