/*
 * Deprecated string constants: field-name keys and the rate code values for a string-to-string
 * parameter map, such as the one MGSVContentProvider.getVideoPlayUrl accepts. Nothing here checks
 * values, so the codes are sent exactly as written.
 */
package com.galnemex.controller.contentprovider;

@Deprecated
public final class MCNServerParams {

    public static final String ACCESS_ID_FILED = "accessId";
    public static final String MCN_HOST_FILED = "mcnHost";
    public static final String MEDIA_USAGE_FIELD = "mediaUsageCode";
    @Deprecated
    public static final String MEDIA_CODE_RATE_FIELD = "mediaCodeRate";
    public static final String VIDEO_FORMAT_FIELD = "videoFormat";
    public static final String VIDEO_CODEC_FIELD = "videoCodec";
    public static final String PROGRAM_ID_FIELD = "programId";
    public static final String RATE_LEVEL_FIELD = "rateLevel";
    public static final String CHANNEL_ID_FIELD = "channelId";
    public static final String PLAYBACK_BEGIN_FIELD = "playbackBegin";
    public static final String PLAYBACK_END_FIELD = "playbackEnd";
    public static final String PLAYBACK_PLAYSEEK_FIELD = "playseek";
    public static final String PLAYBACK_PREVIEW_FIELD = "preview";
    public static final String UDID_FIELD = "udid";
    public static final String IMEI_FIELD = "imei";
    public static final String ID_TYPE_FIELD = "idType";
    public static final String USER_ID_FIELD = "userId";
    /**
     * The key text is 3rduserId, which differs from the constant's name, so code that matches keys
     * must use this value rather than one built from the name.
     */
    public static final String PARTNER_ACCOUNT_FIELD = "3rduserId";
    public static final String PHONE_NUMBER_FIELD = "phoneNumber";

    // 1080P高清用户，输入64
    public static final String MEDIA_CODE_RATE_H264_1080P = "64";
    // 720P超清用户，输入56
    public static final String MEDIA_CODE_RATE_H264_SUPUER = "56";
    // 标清用户，输入55
    public static final String MEDIA_CODE_RATE_H264_HIGH = "55";
    /**
     * In the H.264 group the codes rise with the level noted above each one: 54, 55, 56, 64, then
     * 89 for 2K.
     */
    public static final String MEDIA_CODE_RATE_H264_NORMAL = "54";
    //2K用户,输入89
    public static final String MEDIA_CODE_RATE_H264_2K = "89";

    // 1080P高清用户，输入60
    public static final String MEDIA_CODE_RATE_H265_1080P = "60";
    // 720P超清用户，输入59
    public static final String MEDIA_CODE_RATE_H265_SUPUER = "59";
    // 标清用户，输入58
    public static final String MEDIA_CODE_RATE_H265_HIGH = "58";
    /**
     * The H.265 codes are not in level order: this one is 72, above the 2K code 67. Callers cannot
     * rank quality by comparing codes.
     */
    public static final String MEDIA_CODE_RATE_H265_NORMAL = "72";
    // 2K用户，输入67
    public static final String MEDIA_CODE_RATE_H265_2K = "67";
}
