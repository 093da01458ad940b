/*
 * Builds weight announcements the same way as money ones. It uses a wrapped AudioInfo.Builder with
 * a WeightUnitPathProvider, where the weight is the number and the unit clip comes last. No method
 * here sets a start clip.
 */
package com.ellalin.android.audioplayer.bean;

import com.ellalin.android.audioplayer.constant.WeightUnitChar;
import com.ellalin.android.audioplayer.pathprovider.WeightUnitPathProvider;

public class WeightAudioInfo extends AudioInfo {

  public static class Builder {

    private AudioInfo.Builder mBuilder;

    private WeightUnitPathProvider weightUnitPathProvider;

    public Builder() {
      this(new WeightUnitPathProvider());
    }

    public Builder(WeightUnitPathProvider weightUnitPathProvider) {
      this.weightUnitPathProvider = weightUnitPathProvider;
      mBuilder = new AudioInfo.Builder(weightUnitPathProvider);
    }

    /**
     * Build step: creates a WeightAudioInfo from the wrapped builder's current state.
     */
    public WeightAudioInfo Builder() {
      return new WeightAudioInfo(mBuilder);
    }

    public Builder weight(String weightStr) {
      mBuilder.numberStr(weightStr);
      return this;
    }

    /**
     * Replaces any earlier end clip with the clip for this unit.
     */
    public Builder unit(@WeightUnitChar String weightUnitChar) {
      String unitAssetPath = weightUnitPathProvider.getUnitAssetPath(weightUnitChar);
      mBuilder.endAssetPath(unitAssetPath);
      return this;
    }

    public Builder verbatim(boolean verbatim) {
      mBuilder.verbatim(verbatim);
      return this;
    }

  }

  public WeightAudioInfo(AudioInfo.Builder builder) {
    super(builder);
  }

}
