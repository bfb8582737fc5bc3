/*
 * Describes one provider's service offering (provider and entry ids, rating, experience, unit
 * price and unit, organisation details), mapped by fastjson through @JSONField keys, plus a
 * client-side _check selection flag. ServiceCreator rebuilds instances through a package-visible
 * overload of the private Parcel constructor. Only fourteen fields cross the parcel, in the order
 * writeToParcel writes them; group, corporateRepresentative, hasAvatar and isSDing are not written
 * and come back at their defaults. equals tests the same fourteen fields that hashCode hashes.
 */
package com.selrorix.android.apps.customer_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

public class Service implements Parcelable, JsonMappable, Cloneable {
    public static final Parcelable.Creator<Service> CREATOR = new ServiceCreator();

    /** 服务次数 */
    @JSONField(name = "service_num") public long times;
    /** 服务者id */
    @JSONField(name = "sp_id")       public long providerId;
    /** 条目id */
    @JSONField(name = "sc_id")       public long entryId;
    /** 服务者名称 */
    @JSONField(name = "spName")      public String name;
    /** 联系人手机 */
    @JSONField(name = "mobile")      public String contact;
    /** 评价数 */
    @JSONField(name = "evaluate_num")public int reviews;
    /** 星级 */
    @JSONField(name = "star")        public short starRate;
    /** 工作年限 */
    @JSONField(name = "work_experience")public short experience;
    /** 服务人员照片 */
    @JSONField(name = "spAvatarPath")public String providerAvatar;
    /** 单价 */
    @JSONField(name = "unit_price")  public float price;
    /** 价格单位 */
    @JSONField(name = "unit_name")   public String unit;
    /** 是否属于公司 */
    @JSONField(name = "isCompany")   public boolean groupOwned;
    /** 所属机构名称 */
    @JSONField(name = "organ_name")  public String group;

    /** 法人代表 */
    @JSONField(name = "corporate_representative")
    public String corporateRepresentative;
    /** 是否上传了服务人员照片 */
    @JSONField(name = "isUploadAvatar") public boolean hasAvatar;
    @JSONField(name = "is_sd") public boolean isSDing;


    public String service;

    /**
     * Client-side selection flag; it is parcelled and counts in equals and hashCode.
     */
    public boolean _check;

    /**
     * Leaves every field at its default for callers to assign.
     */
    public Service() {}

    private Service(Parcel in) {
        times = in.readLong();
        providerId = in.readLong();
        entryId = in.readLong();
        name = in.readString();
        contact = in.readString();
        reviews = in.readInt();
        // writeValue stored a type-tagged boxed Short, so readValue returns an Object that this
        // cast unboxes; the read must stay in the same slot as the matching writeValue.
        starRate = (short) in.readValue(short.class.getClassLoader());
        experience = (short) in.readValue(short.class.getClassLoader());
        providerAvatar = in.readString();
        price = in.readFloat();
        unit = in.readString();
        // True only when the stored int is exactly 1.
        groupOwned = 1 == in.readInt();
        service = in.readString();
        _check = 1 == in.readInt();
    }

    /**
     * Package-visible so ServiceCreator can reach the private constructor; the byte only picks
     * this overload.
     */
    Service(Parcel in, byte b) {
        this(in);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Service)) return false;

        Service service = (Service) o;

        if (_check != service._check) return false;
        if (entryId != service.entryId) return false;
        if (experience != service.experience) return false;
        if (groupOwned != service.groupOwned) return false;
        // Float.compare keeps 0.0f and -0.0f distinct and treats NaN as equal to NaN, which ==
        // would not.
        if (Float.compare(service.price, price) != 0) return false;
        if (providerId != service.providerId) return false;
        if (reviews != service.reviews) return false;
        if (starRate != service.starRate) return false;
        if (times != service.times) return false;
        if (!HashUtils.equal(contact, service.contact)) return false;
        if (!HashUtils.equal(name, service.name)) return false;
        if (!HashUtils.equal(providerAvatar, service.providerAvatar)) return false;
        if (!HashUtils.equal(this.service, service.service)) return false;
        if (!HashUtils.equal(unit, service.unit)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (providerId ^ (providerId >>> 32));
        result = 31 * result + (int) (entryId ^ (entryId >>> 32));
        // name, contact, providerAvatar, unit and service are dereferenced directly in this
        // method, so hashing needs all five non-null.
        result = 31 * result + name.hashCode();
        result = 31 * result + contact.hashCode();
        result = 31 * result + reviews;
        result = 31 * result + starRate;
        result = 31 * result + (int) (times ^ (times >>> 32));
        result = 31 * result + experience;
        result = 31 * result + providerAvatar.hashCode();
        // Zero price adds 0, and so does -0.0f because it == +0.0f; any other price adds its bit
        // pattern, e.g. 1.5f adds 0x3FC00000.
        result = 31 * result +
                ((price != +0.0f ? Float.floatToIntBits(price) : 0));
        result = 31 * result + unit.hashCode();
        result = 31 * result + (groupOwned ? 1 : 0);
        result = 31 * result + service.hashCode();
        result = 31 * result + (_check ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by Service(Parcel); changing it here means
        // changing it there.
        dest.writeLong(times);
        dest.writeLong(providerId);
        dest.writeLong(entryId);
        dest.writeString(name);
        dest.writeString(contact);
        dest.writeInt(reviews);
        // writeValue prefixes a type tag, which is why the reader uses readValue rather than a
        // plain int read.
        dest.writeValue(starRate);
        dest.writeValue(experience);
        dest.writeString(providerAvatar);
        dest.writeFloat(price);
        dest.writeString(unit);
        dest.writeInt(groupOwned ? 1 : 0);
        dest.writeString(service);
        dest.writeInt(_check ? 1 : 0);
    }

    /**
     * Target of CREATOR; newArray supplies typed Service arrays.
     */
    static final class ServiceCreator implements Parcelable.Creator<Service> {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in, (byte) 0);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    }
}
