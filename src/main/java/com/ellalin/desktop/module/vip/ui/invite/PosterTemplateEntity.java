/*
 * Holds the template catalogue that the model's requestPosterTemplateList delivers, as three
 * public-field lists. table1 holds poster data addresses with a version, table2 holds template
 * categories, and table3 holds the templates themselves. Only Template can be written to a Parcel,
 * so it alone can travel in a Bundle or Intent.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PosterTemplateEntity {
    public List<DataUrl> table1;

    public static class DataUrl {
        public String PosterDataUrl;
        public String Version;
    }

    public List<TemplateType> table2;

    public static class TemplateType {
        public String TemplateType;
        public String TemplateTypeName;
    }

    public List<Template> table3;

    public static class Template implements Parcelable {
        public String TemplateID;
        public String TemplateName;
        public String TemplateType;
        public String PosterType;
        public String TemplateImg;
        public int SortBy;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order: five strings, then SortBy. The Parcel constructor
         * reads them in the same order, so a change to one must be made to both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.TemplateID);
            dest.writeString(this.TemplateName);
            dest.writeString(this.TemplateType);
            dest.writeString(this.PosterType);
            dest.writeString(this.TemplateImg);
            dest.writeInt(this.SortBy);
        }

        /**
         * Declaring the Parcel constructor removes the default one, so this no-argument
         * constructor is what lets a template be built without a Parcel.
         */
        public Template() {
        }

        protected Template(Parcel in) {
            this.TemplateID = in.readString();
            this.TemplateName = in.readString();
            this.TemplateType = in.readString();
            this.PosterType = in.readString();
            this.TemplateImg = in.readString();
            this.SortBy = in.readInt();
        }

        public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel source) {
                return new Template(source);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }

}
