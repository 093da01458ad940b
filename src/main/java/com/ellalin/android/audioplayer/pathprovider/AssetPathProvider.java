/*
 * Maps number-character keys to asset paths of spoken clips, one path per key; the list overload
 * keeps the input order. Subclasses reuse FILE_PATH_FORMAT for their own start and unit clips.
 */
package com.ellalin.android.audioplayer.pathprovider;

import com.ellalin.android.audioplayer.constant.NumChar;

import java.util.ArrayList;
import java.util.List;

public class AssetPathProvider {

  /**
   * %s takes the clip name; for example, concat "ten" gives sound/tts_ten.mp3.
   */
  protected static final String FILE_PATH_FORMAT = "sound/tts_%s.mp3";

  /**
   * 自定义
   * 主要是对应assets文件夹下语音文件命名，不同命名策略都需要自己指定
   */
  public String getByNumCharAssetPath(@NumChar String numChar) {
    String concat = "";
    @NumChar String key = numChar;
    // A String switch compares with equals, so a null key throws NullPointerException. A key with
    // no case leaves concat empty, because there is no default branch.
    switch (key) {
      case NumChar.Zero:
        concat = "0";
        break;
      case NumChar.One:
        concat = "1";
        break;
      case NumChar.Two:
        concat = "2";
        break;
      case NumChar.Three:
        concat = "3";
        break;
      case NumChar.Four:
        concat = "4";
        break;
      case NumChar.Five:
        concat = "5";
        break;
      case NumChar.Six:
        concat = "6";
        break;
      case NumChar.Seven:
        concat = "7";
        break;
      case NumChar.Eight:
        concat = "8";
        break;
      case NumChar.Nine:
        concat = "9";
        break;
      case NumChar.Ten:
        concat = "ten";
        break;
      case NumChar.Hundreds:
        concat = "hundred";
        break;
      case NumChar.Thousands:
        concat = "thousand";
        break;
      case NumChar.TenThousand:
        concat = "ten_thousand";
        break;
      case NumChar.Billion:
        concat = "ten_million";
        break;
      case NumChar.Dot:
        concat = "dot";
        break;

    }
    return String.format(FILE_PATH_FORMAT, concat);
  }

  /**
   * Applies the single-key mapping to each element in order, so the output has the same length as
   * the input, duplicates included; for example, [1, 拾, 2] gives the tts_1, tts_ten and tts_2
   * paths.
   */
  public List<String> getByNumCharAssetPath(List<String> numCharList) {
    List<String> numCharAssetPathList = new ArrayList<>();
    for (String numChar : numCharList) {
      String assetPath = getByNumCharAssetPath(numChar);
      numCharAssetPathList.add(assetPath);
    }
    return numCharAssetPathList;
  }
}
