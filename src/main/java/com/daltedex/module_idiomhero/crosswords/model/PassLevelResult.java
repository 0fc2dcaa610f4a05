package com.daltedex.module_idiomhero.crosswords.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;

public class PassLevelResult implements Parcelable {
  public static final Creator<PassLevelResult> CREATOR = new Creator<PassLevelResult>() {
      @Override
      public PassLevelResult createFromParcel(Parcel parcel) { return new PassLevelResult(parcel); }
      
      @Override
      public PassLevelResult[] newArray(int size) { return new PassLevelResult[size]; }
    };
  
  @c(a = "can_get_chips")
  public boolean canGetChips;
  
  @c(a = "cups")
  public int cups;
  
  @c(a = "cur_cups")
  public int curCups;
  
  @c(a = "is_ok")
  public boolean isOk;
  
  @c(a = "rank_info")
  public RankInfo rankInfo;
  
  @c(a = "total_cups")
  public int totalCups;
  
  /**
   * Fields must be read in exactly the order writeToParcel writes them. Reordering either side
   * shifts every later value.
   */
  protected PassLevelResult(Parcel parcel) {
    // isOk is written as a byte but canGetChips as an int, so each read must use the same width as
    // its write.
    this.isOk = (parcel.readByte() != 0);
    this.curCups = parcel.readInt();
    this.totalCups = parcel.readInt();
    this.cups = parcel.readInt();
    this.canGetChips = (parcel.readInt() != 0);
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
  }
  
  public static class RankInfo {
    @c(a = "cur_rank")
    public int curRank;
    
    @c(a = "cur_rank_diff")
    public int curRankDiff;
    
    @c(a = "total_rank")
    public int totalRank;
    
    @c(a = "total_rank_diff")
    public int totalRankDiff;
  }
}
