/*
 * Gson deserializer for live-list entries. deserialize reads viewType, and classForViewType maps
 * it to a BaseDelegatedMod subclass. The entry is then built through the Gson context, so nested
 * entries of the same base type pass through this deserializer again. Unknown or missing viewType
 * values fall back to the base class and are parsed with a separate plain Gson. Every object built
 * gets the entry's JSON text through setmJson, so the source is kept alongside the typed fields.
 */
package adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveDoubleInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSearchResultInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.model.RollImgList;

import java.lang.reflect.Type;

/**
 * 把直播列表里的一项按 JSON 的 viewType 解析成对应的 BaseDelegatedMod 子类，并把原始 JSON 存进 mJson。
 */
public class BaseDelegatedModAdapter implements JsonDeserializer<BaseDelegatedMod> {

    /**
     * 不带本适配器的 Gson，只用于 viewType 未知时解析成 BaseDelegatedMod 本身，避免递归。
     */
    private final Gson plainGson = new Gson();

    @Override
    public BaseDelegatedMod deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON array, primitive or null gives null here instead of throwing.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject item = json.getAsJsonObject();
        // A numeric viewType and the same value written as a string pick the same class. A missing
        // viewType reads as 0 and reaches the default branch, unless 0 matches one of the
        // VIEW_TYPE_* constants.
        Class<? extends BaseDelegatedMod> type = classForViewType(readInt(item, "viewType"));
        BaseDelegatedMod mod;
        // Comparing Class identity is enough, because classForViewType returns exactly
        // BaseDelegatedMod.class for the fallback.
        if (type == BaseDelegatedMod.class) {
            // 未知类型：只保留公共字段，点击时由 LiveItemDispatcher 把 mJson 交给主应用处理
            mod = plainGson.fromJson(item, BaseDelegatedMod.class);
        } else {
            // 子类走 context，子类里再嵌套的 BaseDelegatedMod 仍会经过本适配器
            mod = context.deserialize(item, type);
        }
        if (mod != null) {
            // mJson holds the entry as JsonObject.toString writes it again, not the exact input
            // text.
            mod.setmJson(item.toString());
        }
        return mod;
    }

    /**
     * viewType 与 BaseDelegatedMod.VIEW_TYPE_* 对应；没有或不认识的值返回 BaseDelegatedMod 本身。
     */
    static Class<? extends BaseDelegatedMod> classForViewType(int viewType) {
        // VIEW_TYPE_LIVE and VIEW_TYPE_FORESHOW_REIVEW share LiveListInfo. A new view type needs a
        // case here, or it is parsed as the base class.
        switch (viewType) {
            case BaseDelegatedMod.VIEW_TYPE_LIVE:
            case BaseDelegatedMod.VIEW_TYPE_FORESHOW_REIVEW:
                return LiveListInfo.class;
            case BaseDelegatedMod.VIEW_TYPE_FORESHOW:
                return ForecastInfo.class;
            case BaseDelegatedMod.VIEW_TYPE_FORESHOW_SERIES:
                return LiveSeries.class;
            case BaseDelegatedMod.VIEW_TYPE_FORESHOW_VALUE:
                return LiveStatInfo.class;
            case BaseDelegatedMod.VIEW_TYPE_SEARCH:
                return LiveSearchResultInfo.class;
            case BaseDelegatedMod.VIEW_TYPE_LIVE_DOUBLE_VALUE:
                return LiveDoubleInfo.class;
            case BaseDelegatedMod.VIEW_TYPE_VALUE_BANNER:
                return RollImgList.class;
            default:
                return BaseDelegatedMod.class;
        }
    }

    /**
     * 数字或数字字符串都可以，缺失或无法解析时为 0。
     */
    private static int readInt(JsonObject item, String key) {
        // An object or array stored under the key reads as 0, the same as a missing key.
        JsonElement value = item.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        try {
            if (primitive.isNumber()) {
                return primitive.getAsInt();
            }
            // Surrounding whitespace is trimmed, so " 5 " reads as 5. Text such as "abc", or a
            // boolean's "true", throws NumberFormatException and becomes 0.
            return Integer.parseInt(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
