/*
 * Holds one push message: its command, message id and flags, expiry, client version bounds and a
 * custom data string. The JSONField annotations give the fastjson key for each field. Parcelable
 * lets the object travel as the intent extra that BPMBaseIntentService reads back. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * message body saves message information
 */
public class BPMPayload implements Parcelable, JsonMappable {
    /**
     * Numeric fields default to -1, and that value stays whenever the field is never set.
     */
    @JSONField(name = "msg_id")
    public long messageId = -1;

    @JSONField(name = "multicast")
    public boolean multicast = false;

    @JSONField(name = "canonical_id")
    public int canonicalId = -1;

    /**
     * command
     */
    @JSONField(name = "action")
    public PushCommand action;

    /**
     * expiry time for message
     */
    @JSONField(name = "expiry")
    public long expiry = -1;

    /**
     * max support client version
     */
    @JSONField(name = "max_ver")
    public int maxVersion = -1;

    /**
     * min support client version
     */
    @JSONField(name = "min_ver")
    public int minVersion = -1;

    /**
     * custom data
     */
    @JSONField(name = "data")
    public String data;

    /**
     * server timestamp
     */
    @JSONField(name = "server_now")
    public long serverNow;

    /**
     * parcelable creator
     */
    public static final Creator<BPMPayload> CREATOR = new BPMPayloadCreator();

    /**
     * default constructor
     */
    public BPMPayload() {
    }

    /**
     * constructor serves for parcel
     */
    private BPMPayload(Parcel in) {
        messageId = in.readLong();
        // A stored 1 means true, and any other int reads back as false.
        multicast = 1 == in.readInt();
        canonicalId = in.readInt();
        expiry = in.readLong();
        maxVersion = in.readInt();
        minVersion = in.readInt();
        // The action travels as its ordinal and is turned back into a command by
        // PushCommand.fromOrdinal.
        action = PushCommand.fromOrdinal(in.readInt());
        data = in.readString();
    }

    /**
     * This is the package-private entry used by the creator, and the marker byte is ignored.
     */
    BPMPayload(Parcel in, byte marker) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeInt(multicast ? 1 : 0);
        dest.writeInt(canonicalId);
        dest.writeLong(expiry);
        dest.writeInt(maxVersion);
        dest.writeInt(minVersion);
        // The command is written as its ordinal, which the Parcel constructor reads back in the
        // same position.
        dest.writeInt(action.ordinal());
        dest.writeString(data);
    }

    /**
     * Builds payloads from parcels through the marker constructor and sizes arrays for Parcelable
     * unmarshalling.
     */
    static final class BPMPayloadCreator implements Parcelable.Creator<BPMPayload> {
        @Override
        public BPMPayload createFromParcel(Parcel in) {
            return new BPMPayload(in, (byte) 0);
        }

        @Override
        public BPMPayload[] newArray(int size) {
            return new BPMPayload[size];
        }
    }
}
