package com.evrinor.net;

import java.util.List;

/** A backend reply for a {@link StringRequestDataListener}: its code (0 = ok) and its data as bean types. */
public class SimpleRequest {
    /** 0 when the backend answered ok, else the backend's error code (-1 if it has none). */
    public int mResultCode;
    /** An object reply's data as the bean type NetworkTools knows for the method, else null. */
    public Object mResultData;
    /** A list reply's data as beans of the type NetworkTools knows for the method, else null. */
    public List<?> mResultDatas;
}
