/*
 * Builds money announcements. The builder wraps an AudioInfo.Builder that is set up with an
 * AmoAssetPathProvider, so the payment-type start clip, the amount digits and the unit end clip
 * all come from that one provider. Each setter forwards to the wrapped builder, and builder()
 * turns its state into an RmbAudioInfo.
 */
package com.ellalin.android.audioplayer.bean;

import com.ellalin.android.audioplayer.constant.AudioType;
import com.ellalin.android.audioplayer.constant.MoneyUnitChar;
import com.ellalin.android.audioplayer.pathprovider.AmoAssetPathProvider;

import java.util.Collections;

public class RmbAudioInfo extends AudioInfo {


  public static class Builder {

    private AudioInfo.Builder mBuilder;

    private AmoAssetPathProvider amoAssetPathProvider;

    public Builder() {
      this(new AmoAssetPathProvider());
    }

    public Builder(AmoAssetPathProvider amoAssetPathProvider) {
      this.amoAssetPathProvider = amoAssetPathProvider;
      mBuilder = new AudioInfo.Builder(this.amoAssetPathProvider);
    }

    /**
     * Replaces any earlier start clip with the single clip for this payment code; an unknown code
     * still yields a path.
     */
    public RmbAudioInfo.Builder start(@AudioType int audioType) {
      String typeAssetPath = amoAssetPathProvider.getTypeAssetPath(audioType);
      mBuilder.startAssetPath(Collections.singletonList(typeAssetPath));
      return this;
    }

    /**
     * The amount goes through getNumber, so text such as 收款12.50 is reduced to 12.50.
     */
    public RmbAudioInfo.Builder money(String money) {
      mBuilder.numberStr(money);
      return this;
    }

    /**
     * 目前单位暂时只传人民币
     */
    public RmbAudioInfo.Builder unit(String moneyUnitChar) {
      String unitAssetPath = amoAssetPathProvider.getUnitAssetPath(MoneyUnitChar.YUAN);
      mBuilder.endAssetPath(unitAssetPath);
      return this;
    }

    public RmbAudioInfo.Builder verbatim(boolean verbatim) {
      mBuilder.verbatim(verbatim);
      return this;
    }


    public RmbAudioInfo builder() {
      return new RmbAudioInfo(mBuilder);
    }
  }

  public RmbAudioInfo(AudioInfo.Builder builder) {
    super(builder);
  }


}
