/*
 * Result of passing a level, filled from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must keep
 * the same field order and encodings. The nested RankInfo travels by Java serialization rather
 * than as a Parcelable.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassLevelResult implements Parcelable {
  public static final Creator<PassLevelResult> CREATOR = new Creator<PassLevelResult>() {
      @Override
      public PassLevelResult createFromParcel(Parcel parcel) { return new PassLevelResult(parcel); }
      
      @Override
      public PassLevelResult[] newArray(int size) { return new PassLevelResult[size]; }
    };
  
  @SerializedName("can_get_chips")
  public boolean canGetChips;
  
  @SerializedName("cups")
  public int cups;
  
  @SerializedName("cur_cups")
  public int curCups;
  
  @SerializedName("is_ok")
  public boolean isOk;
  
  @SerializedName("rank_info")
  public RankInfo rankInfo;
  
  @SerializedName("total_cups")
  public int totalCups;
  
  protected PassLevelResult(Parcel parcel) {
    // Reads in write order: isOk as a byte, then the three cup counts as ints in the order
    // curCups, totalCups, cups, then canGetChips as an int. Reordering either side shifts every
    // later value.
    this.isOk = (parcel.readByte() != 0);
    this.curCups = parcel.readInt();
    this.totalCups = parcel.readInt();
    this.cups = parcel.readInt();
    this.canGetChips = (parcel.readInt() != 0);
    // rankInfo goes through Java serialization, so RankInfo has to stay Serializable. A null
    // rankInfo that is written out reads back as null.
    this.rankInfo = (RankInfo) parcel.readSerializable();
  }
  
  @Override
  public int describeContents() { return 0; }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeByte((byte) (this.isOk ? 1 : 0));
    parcel.writeInt(this.curCups);
    parcel.writeInt(this.totalCups);
    parcel.writeInt(this.cups);
    parcel.writeInt(this.canGetChips ? 1 : 0);
    parcel.writeSerializable(this.rankInfo);
  }
  
  public static class RankInfo implements Serializable {
    @SerializedName("cur_rank")
    public int curRank;
    
    @SerializedName("cur_rank_diff")
    public int curRankDiff;
    
    @SerializedName("total_rank")
    public int totalRank;
    
    @SerializedName("total_rank_diff")
    public int totalRankDiff;
  }
}
