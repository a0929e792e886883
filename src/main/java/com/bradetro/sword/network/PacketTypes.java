package com.bradetro.sword.network;

/** Hằng số dùng chung giữa client và server — không thể đổi thứ tự số */
public final class PacketTypes {
    /**
     * Holds only constants and is never instantiated.
     */
    private PacketTypes() {}

    // MoveSyncPayload type
    public static final int MOVE_START_DASH   = 0;
    /**
     * Values are sent as raw ints, so client and server must agree on each number.
     */
    public static final int MOVE_START_ROLL   = 1;
    public static final int MOVE_UPDATING     = 2;
    public static final int MOVE_END          = 3;

    // EntityPose dạng int để serialize
    public static final int POSE_STANDING   = 0;
    /**
     * Pose numbers are a separate set from the move types and may reuse the same ints.
     */
    public static final int POSE_CROUCHING  = 1;
    public static final int POSE_SWIMMING   = 2;

    // ActionPayload type (C2S)
    public static final int ACTION_DASH_LEFT  = 0;
    /**
     * Action numbers reuse 0–2 independently of the move and pose constants.
     */
    public static final int ACTION_DASH_RIGHT = 1;
    public static final int ACTION_ROLL       = 2;
}
