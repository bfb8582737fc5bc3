/*
 * Holds one contact address with province, city and district ids and names mapped from JSON keys
 * via @JSONField, plus client-side state in the underscore fields. An address comes either from
 * the public constructor, with _isLocal false and _localId -1, or from createLocal, which draws a
 * fresh _localId from a shared atomic counter and starts checked. Parcelling writes fifteen values
 * that the private Parcel constructor reads back in the same order, and HousekeepingAddressCreator
 * reaches that constructor through a package-visible overload. equals and hashCode include the
 * selection and local-state flags, so toggling _checked changes equality.
 */
package com.selrorix.android.apps.customer_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;
import com.alibaba.fastjson.annotation.JSONField;

public class HousekeepingAddress extends ApiResponse implements Parcelable, Cloneable {
    public static final Parcelable.Creator<HousekeepingAddress> CREATOR = new HousekeepingAddressCreator();

    public long id;
    /** 联系人姓名 */
    @JSONField(name = "linkman") public String booker;
    /** 联系人手机号 */
    @JSONField(name = "mobile")  public String mobile;
    /** 联系人电话, <b>已弃用</b> */
    @Deprecated
    @JSONField(name = "phone")   public String phone;
    /** 联系人居住详细地址 */
    public String address;
    /** 是否默认 */
    @JSONField(name = "is_default") public boolean defaulted;
    /** 省份id */
    @JSONField(name = "p_id") public int provinceId;
    /** 省份名称 */
    @JSONField(name = "province") public String province;
    /** 城市id */
    @JSONField(name = "city_id") public int cityId;
    /** 城市名称 */
    @JSONField(name = "city") public String city;
    /** 区域id */
    @JSONField(name = "canton_id") public int cantonId;
    /** 区域名称 */
    @JSONField(name = "canton") public String canton;

    /** 选中状态 */
    public boolean _checked = false;
    /**
     * Final, so every constructor must assign it; only the createLocal path and a parcel carrying
     * 1 set it true.
     */
    public final boolean _isLocal;
    /**
     * -1 from the public constructor; createLocal assigns the next localIdSequence value, and the
     * Parcel constructor restores whatever was written.
     */
    public final long _localId;

    /** 是否在服务区内 */
    public boolean _inRange;

    public HousekeepingAddress() {
        _isLocal = false;
        _localId = -1l;
    }

    /**
     * Mirrors writeToParcel value for value; phone is not in the stream and stays null after
     * unparcelling, while the final _isLocal and _localId are restored rather than reset.
     */
    private HousekeepingAddress(Parcel in) {
        id = in.readLong();
        booker = in.readString();
        mobile = in.readString();
        address = in.readString();
        defaulted = 1 == in.readInt();
        provinceId = in.readInt();
        province = in.readString();
        cityId = in.readInt();
        city = in.readString();
        cantonId = in.readInt();
        canton = in.readString();
        _checked = 1 == in.readInt();
        _isLocal = 1 == in.readInt();
        _localId = in.readLong();
        _inRange = 1 == in.readInt();
    }

    /**
     * Package-visible wrapper so the nested creator can reach the private Parcel constructor; the
     * byte argument only selects this overload.
     */
    HousekeepingAddress(Parcel in, byte b) {
        this(in);
    }

    /**
     * Shared by all threads; getAndIncrement gives each call a distinct value, the first being
     * Long.MIN_VALUE + 1, then Long.MIN_VALUE + 2, and so on.
     */
    private static final AtomicLong localIdSequence = new AtomicLong(Long.MIN_VALUE + 1);

    /**
     * Returns an address flagged local and already checked, with the next sequence id and every
     * other field at its default.
     */
    public static HousekeepingAddress createLocal() {
        return new HousekeepingAddress((byte) 0);
    }

    /**
     * The unused byte parameter only keeps this signature apart from the public no-arg
     * constructor.
     */
    private HousekeepingAddress(byte j) {
         _isLocal = true;
        _localId = localIdSequence.getAndIncrement();
        _checked = true;
    }

    public final HousekeepingAddress copy() throws CloneNotSupportedException {
        // Delegates to clone(), which the class allows by implementing Cloneable, and casts the
        // result back; callers must handle the declared CloneNotSupportedException.
        return (HousekeepingAddress) clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HousekeepingAddress)) return false;

        HousekeepingAddress address = (HousekeepingAddress) o;

        if (id != address.id) return false;
        // The selection and range flags take part, so the same address checked and unchecked
        // compares unequal.
        if (_checked != address._checked) return false;
        if (_isLocal != address._isLocal) return false;
        // Two local addresses with identical contents still differ when their _localId values
        // differ.
        if (_localId != address._localId) return false;
        if (_inRange != address._inRange) return false;
        if (defaulted != address.defaulted) return false;
        // These string fields are dereferenced directly, so both objects need non-null canton,
        // city, province, address and mobile; booker may be null, as in hashCode.
        if (!canton.equals(address.canton)) return false;
        if (!city.equals(address.city)) return false;
        if (!province.equals(address.province)) return false;
        if (cantonId != address.cantonId) return false;
        if (cityId != address.cityId) return false;
        if (provinceId != address.provinceId) return false;
        if (!this.address.equals(address.address)) return false;
        if (!HashUtils.equal(booker, address.booker)) return false;
        if (!mobile.equals(address.mobile)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds id's high 32 bits onto its low 32 before truncating; each later term is added
        // after multiplying the running result by 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (defaulted ? 1 : 0);
        result = 31 * result + HashUtils.hash(booker);
        result = 31 * result + provinceId;
        result = 31 * result + cityId;
        result = 31 * result + cantonId;
        result = 31 * result + HashUtils.hash(province);
        result = 31 * result + HashUtils.hash(city);
        result = 31 * result + HashUtils.hash(canton);
        result = 31 * result + HashUtils.hash(mobile);
        result = 31 * result + HashUtils.hash(address);
        // Because _checked and _inRange feed the hash, changing them while the object is a HashMap
        // key or HashSet element leaves it filed under its old hash.
        result = 31 * result + (_checked ? 1 : 0);
        result = 31 * result + (_isLocal ? 1 : 0);
        result = 31 * result + (int) (id ^ (_localId >>> 32));
        result = 31 * result + (_inRange ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order consumed by HousekeepingAddress(Parcel); booleans are written as 1 or 0 and
        // read back as true only for 1.
        dest.writeLong(id);
        dest.writeString(booker);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeInt(defaulted ? 1 : 0);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeInt(cantonId);
        dest.writeString(canton);
        dest.writeInt(_checked ? 1 : 0);
        dest.writeInt(_isLocal ? 1 : 0);
        dest.writeLong(_localId);
        dest.writeInt(_inRange ? 1 : 0);
    }

    /**
     * Builds through the (Parcel, byte) overload, since the Parcel constructor itself is private.
     */
    static final class HousekeepingAddressCreator implements Parcelable.Creator<HousekeepingAddress> {
        @Override
        public HousekeepingAddress createFromParcel(Parcel in) {
            return new HousekeepingAddress(in, (byte) 0);
        }

        @Override
        public HousekeepingAddress[] newArray(int size) {
            return new HousekeepingAddress[size];
        }
    }
}
