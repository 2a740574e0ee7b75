/*
 * Holds one article: its source, title, summary, main image, a reprint-or-original type and an
 * ordered list of text-and-image blocks. It can travel in an Android Parcel or through Java
 * serialization. Each Parcel constructor reads fields in the order its writeToParcel writes them,
 * so a field added on one side must go in at the same place on the other.
 */
package org.renlerix.richtext.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;

public class RichText implements Parcelable, Serializable {
    private static final long serialVersionUID = -4369436592531325232L;

    public static final int TYPE_UNDEFINED = -1;
    public static final int TYPE_REPRINT = 0;
    /**
     * type starts at TYPE_UNDEFINED, so isOriginal stays false until type is set to TYPE_ORIGINAL;
     * TYPE_REPRINT also reads as not original.
     */
    public static final int TYPE_ORIGINAL = 1;

    /**
     * 转载来源
     */
    public String from;

    /**
     * 文章标题
     */
    public String title;

    /**
     * 创作类型：0=转载，1=原创
     */
    public int type = TYPE_UNDEFINED;

    /**
     * 摘要
     */
    public String summary;

    /**
     * 用于存放富文本
     */
    public List<RichData> data;

    /**
     * 图文信息的主图片
     */
    public String imagePath;

    /**
     * Set this to true to make isValid pass even when the title is empty.
     */
    public boolean isValidData = false;

    public boolean isOriginal() {
        return this.type == TYPE_ORIGINAL;
    }

    public boolean isValid() {
        // True when the flag is set; otherwise true only when CommonUtils.isEmpty reports the
        // title as not empty.
        return isValidData || !CommonUtils.isEmpty(title);
    }

    public RichText() {
    }

    protected RichText(Parcel in) {
        // Any non-zero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        isValidData = in.readByte() != 0;
        type = in.readInt();
        from = in.readString();
        title = in.readString();
        summary = in.readString();
        imagePath = in.readString();
        // RichData.CREATOR rebuilds each block, pairing with the writeTypedList call in
        // writeToParcel.
        data = in.createTypedArrayList(RichData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValidData ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(from);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(imagePath);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichText> CREATOR = new Creator<RichText>() {
        @Override
        public RichText createFromParcel(Parcel in) {
            return new RichText(in);
        }

        @Override
        public RichText[] newArray(int size) {
            return new RichText[size];
        }
    };

    /**
     * One block that pairs a run of text with an image path, parcelled as inputText then
     * imagePath.
     */
    public static class RichData implements Parcelable, Serializable {
        private static final long serialVersionUID = 6950267551663657600L;

        public String inputText;
        public String imagePath;

        public RichData() {
        }

        protected RichData(Parcel in) {
            inputText = in.readString();
            imagePath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(inputText);
            dest.writeString(imagePath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RichData> CREATOR = new Creator<RichData>() {
            @Override
            public RichData createFromParcel(Parcel in) {
                return new RichData(in);
            }

            @Override
            public RichData[] newArray(int size) {
                return new RichData[size];
            }
        };
    }

}
