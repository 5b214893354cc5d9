/*
 * Holds the editor's static asset tables and persists a sticker history list. The arrays give
 * asset paths for sticker categories, featured stickers, speech bubbles and fonts, plus crop ratio
 * labels, category labels and colour strings, with bubblePaths and bubbleRects matched by index.
 * loadHistoryStickers and saveHistoryStickers round-trip an ArrayList of HistorySticker through
 * Java object serialization in an app-private file, so both must be called with the same file
 * name. The nested classes are Serializable data holders whose fields are all written along with
 * them.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.util.Log;

import com.valretia.imageedit.editor.EditorHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:附属贴图工具类
 */
public class StickerUtils {

    /**
     * Shared static reference with no assignment in this class; it holds whatever another class
     * last stored, and stays null until then.
     */
    public static EditorHolder editorHolder;

    //表情贴图路径
    public static String[][] stickerPaths = {
            {
                    "stickers/1/1-1.png",
                    "stickers/1/1-2.png",
                    "stickers/1/1-3.png",
                    "stickers/1/1-4.png",
                    "stickers/1/1-5.png",
                    "stickers/1/1-6.png",
                    "stickers/1/1-7.png",
                    "stickers/1/1-8.png",
                    "stickers/1/1-9.png",
                    "stickers/1/1-10.png",
                    "stickers/1/1-11.png",
                    "stickers/1/1-12.png",
                    "stickers/1/1-13.png",
                    "stickers/1/1-14.png",
                    "stickers/1/1-15.png",
                    "stickers/1/1-16.png",
                    "stickers/1/1-17.png",
                    "stickers/1/1-18.png",
                    "stickers/1/1-19.png",
                    "stickers/1/1-20.png",
                    "stickers/1/1-21.png",
                    "stickers/1/1-22.png",
                    "stickers/1/1-23.png",
                    "stickers/1/1-24.png",
                    "stickers/1/1-25.png",
                    "stickers/1/1-26.png",
                    "stickers/1/1-27.png",
                    "stickers/1/1-28.png",
                    "stickers/1/1-29.png",
                    "stickers/1/1-30.png"
            },
            {
                    "stickers/3/3-1.png",
                    "stickers/3/3-2.png",
                    "stickers/3/3-3.png",
                    "stickers/3/3-4.png",
                    "stickers/3/3-5.png",
                    "stickers/3/3-6.png",
                    "stickers/3/3-7.png",
                    "stickers/3/3-8.png",
                    "stickers/3/3-9.png",
                    "stickers/3/3-10.png"
            },
            {
                    "stickers/5/5-1.png",
                    "stickers/5/5-2.png",
                    "stickers/5/5-3.png",
                    "stickers/5/5-4.png",
                    "stickers/5/5-5.png",
                    "stickers/5/5-6.png",
                    "stickers/5/5-7.png",
                    "stickers/5/5-8.png",
                    "stickers/5/5-9.png",
                    "stickers/5/5-10.png"
            },
            {
                    "stickers/9/9-1.png",
                    "stickers/9/9-2.png",
                    "stickers/9/9-3.png",
                    "stickers/9/9-4.png",
                    "stickers/9/9-5.png",
                    "stickers/9/9-6.png",
                    "stickers/9/9-7.png",
                    "stickers/9/9-8.png",
                    "stickers/9/9-9.png",
                    "stickers/9/9-10.png",
                    "stickers/9/9-11.png",
                    "stickers/9/9-12.png",
                    "stickers/9/9-13.png",
                    "stickers/9/9-14.png",
                    "stickers/9/9-15.png",
                    "stickers/9/9-16.png",
                    "stickers/9/9-17.png",
                    "stickers/9/9-18.png",
                    "stickers/9/9-19.png",
                    "stickers/9/9-20.png"
            },
            {
                    "stickers/10/10-1.png",
                    "stickers/10/10-2.png",
                    "stickers/10/10-3.png",
                    "stickers/10/10-4.png",
                    "stickers/10/10-5.png",
                    "stickers/10/10-6.png",
                    "stickers/10/10-7.png",
                    "stickers/10/10-8.png",
                    "stickers/10/10-9.png",
                    "stickers/10/10-10.png",
                    "stickers/10/10-11.png",
                    "stickers/10/10-12.png",
                    "stickers/10/10-13.png",
                    "stickers/10/10-14.png",
                    "stickers/10/10-15.png",
                    "stickers/10/10-16.png",
                    "stickers/10/10-17.png",
                    "stickers/10/10-18.png",
                    "stickers/10/10-19.png",
                    "stickers/10/10-20.png",
                    "stickers/10/10-21.png",
                    "stickers/10/10-22.png",
                    "stickers/10/10-23.png",
                    "stickers/10/10-24.png",
                    "stickers/10/10-25.png",
                    "stickers/10/10-26.png",
                    "stickers/10/10-27.png",
                    "stickers/10/10-28.png",
                    "stickers/10/10-29.png",
                    "stickers/10/10-30.png"
            }
    };

    /**
     * @Description:精选贴图路径
     */
    public static String[] featuredStickers = {
            "stickers/1/1-1.png",
            "stickers/3/3-1.png",
            "stickers/5/5-3.png",
            "stickers/9/9-1.png",
            "stickers/10/10-7.png"
    };


    //读取历史贴图列表
    public static List<HistorySticker> loadHistoryStickers(Context context, final String fileName) {
        // Stays null unless a list is read, so a missing file, an I/O error or an unknown class
        // all give null; callers must check for it.
        List<HistorySticker> historyStickers = null;
        try {
            // Opens a file in the app's private files directory; before the first save it throws
            // FileNotFoundException, which is logged and yields null.
            FileInputStream fis = context.openFileInput(fileName);
            try {
                // The constructor reads the serialization header at once, so an empty or truncated
                // file throws an IOException here.
                ObjectInputStream ois = new ObjectInputStream(fis);
                try {
                    // Unchecked cast: only the ArrayList type is checked at run time, and element
                    // types are not verified until the items are used.
                    historyStickers = (ArrayList<HistorySticker>) ois.readObject();
                } catch (ClassNotFoundException e) {
                    // On an unknown class the result stays null, but the streams are still closed
                    // below.
                    e.printStackTrace();
                }
                ois.close();
            } finally {
                // Runs even if building the ObjectInputStream throws, so the file handle is
                // released on every path.
                fis.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("getHistorySticker", e.getMessage());
        } catch (IOException e) {
            Log.e("getHistorySticker", e.getMessage());
        }
        return historyStickers;
    }

    /**
     * Writes the whole list to the named private file, replacing earlier contents; use the same
     * name as loadHistoryStickers to read it back. Every exception is logged and swallowed, so a
     * caller cannot tell that a save failed.
     */
    public static void saveHistoryStickers(Context context, ArrayList<HistorySticker> historyStickers, String htistoryStickerFile) {
        try {            //把历史贴图保存到应用私有文件中
            FileOutputStream out = context.openFileOutput(htistoryStickerFile, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(out);
                // Serializes the list and each HistorySticker in it; a null list is written as
                // null and later loads as null.
                oos.writeObject(historyStickers);
                oos.flush();
                oos.close();
            } finally {
                // Closes the file stream even when writing throws; after oos.close has already
                // closed it, this second close has no effect.
                out.close();
            }
        } catch (Exception e) {
            Log.e("saveHistorySticker", e.getMessage());
        }
    }

    /**
     * @Description:裁剪比例列表
     */
    public static String[] ratioNames = {
            "org",
            "1:1",
            "9:13",
            "4:3"
    };

    /**
     * @Description:贴图分类列表
     */
    public static String[] categoryNames = {
            "CO友日常斗图篇",
            "卖萌逗趣",
            "猫的逆袭",
            "气泡",
            "装饰"
    };
    /**
     * Traditional-Chinese labels, five entries in the same order as categoryNames, so one index
     * selects the same category in both.
     */
    public static String[] categoryNamesTraditional = {
            "CO友日常鬥圖篇",
            "賣萌逗趣",
            "貓的逆襲",
            "氣泡",
            "裝飾"
    };
    /**
     * Holds ten labels against five in categoryNames and five groups in stickerPaths, so code
     * indexing them with one value must not assume equal lengths.
     */
    public static String[] categoryNamesEnglish = {
            "Coil daily ",
            "Sister",
            "Meng",
            "I am not a meow star",
            "Cat",
            "Ugly buds",
            "Otaku chatting",
            "Scraper essential",
            "Bubble",
            "Decoration"
    };

    //其他贴图
    public static String[] bubblePaths = {
            "bubble/balloons_01.png",
            "bubble/balloons_02.png",
            "bubble/balloons_03.png",
            "bubble/balloons_04.png",
            "bubble/balloons_05.png",
            "bubble/balloons_06.png",
            "bubble/balloons_07.png",
            "bubble/balloons_08.png",
            "bubble/balloons_09.png",
            "bubble/balloons_10.png",
            "bubble/balloons_11.png",
            "bubble/balloons_12.png",
            "bubble/balloons_13.png",
            "bubble/balloons_14.png",
            "bubble/balloons_15.png",
            "bubble/balloons_16.png",
            "bubble/balloons_17.png",
            "bubble/balloons_18.png",
            "bubble/balloons_19.png",
            "bubble/balloons_20.png"
    };

    /**
     * Twenty rows of four ints, one row per bubblePaths entry at the same index, e.g. row 0 goes
     * with balloons_01.png; add or remove bubbles in both arrays together.
     */
    public static int[][] bubbleRects = {
            {78, 118, 312, 208},
            {92, 156, 302, 174},
            {146, 162, 215, 130},
            {94, 144, 318, 165},
            {84, 114, 312, 200},
            {162, 194, 184, 150},
            {96, 134, 302, 200},
            {90, 134, 300, 220},
            {74, 162, 350, 212},
            {60, 176, 370, 108},
            {56, 136, 376, 210},
            {78, 166, 346, 185},
            {70, 164, 342, 188},
            {86, 165, 322, 143},
            {52, 92, 380, 230},
            {110, 182, 244, 130},
            {82, 190, 340, 135},
            {76, 130, 328, 170},
            {86, 144, 328, 175},
            {82, 160, 286, 200},
    };

    /**
     * Sixteen #RRGGBB strings, each accepted by android.graphics.Color.parseColor.
     */
    public static String[] colorHexes = {
            "#000000",
            "#ed292a",
            "#ff8033",
            "#ffdb32",
            "#5d8b4b",
            "#5fc3b9",
            "#394fa2",
            "#b648c1",
            "#c8c8c8",
            "#6a3233",
            "#ffffff",
            "#919115",
            "#fb95c7",
            "#6e6e6e",
            "#afe6e1",
            "#106488"
    };

    /**
     * Asset-relative font paths; asset lookup is case-sensitive, so the upper-case extension in
     * the last entry must match the file as stored.
     */
    public static String[] fontPaths = {
            "fonts/NotoSans-Bold.ttf",
            "fonts/NotoSans-Italic.ttf",
            "fonts/NotoSans-Regular.ttf",
            "fonts/Founderbody.TTF"
    };


    /**
     * Named group of history stickers; items starts as an empty list, not null, and is written
     * along with the group when serialized.
     */
    public static class StickerGroup implements java.io.Serializable {
        public String name;
        public ArrayList<HistorySticker> items = new ArrayList<>();
    }


    public static class StickerRef implements java.io.Serializable {
        public String path;

        /**
         * Each of the three nested classes declares its own enum with the same constants; they are
         * distinct types, so converting between them needs a lookup by name such as
         * valueOf(other.name()).
         */
        public enum SourceKind {
            BUILD_IN,
            LOCAL,
            NETWORK
        }

        public SourceKind kind;
    }

    /**
     * Unlike the public fields, layer is private behind a getter and setter, but default
     * serialization still writes it.
     */
    public static class StickerMeta implements java.io.Serializable {
        public String name;
        public String thumbnailPath;
        public int x;
        public int y;
        public int width;
        public int height;

        public int getLayer() {
            return layer;
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }

        /**
         * Defaults to 0 until setLayer is called.
         */
        private int layer;

        public enum OriginKind {
            BUILD_IN,
            LOCAL,
            NETWORK
        }

        public OriginKind origin;
    }

    /**
     * Element type stored by saveHistoryStickers. With no serialVersionUID declared, one is
     * computed from the class shape, so adding or changing fields can make older saved files fail
     * with InvalidClassException, an IOException that loadHistoryStickers turns into null.
     */
    public static class HistorySticker implements java.io.Serializable {
        public enum ChannelKind {
            BUILD_IN,
            LOCAL,
            NETWORK
        }

        public String name;
        public String path;
        public ChannelKind kind;
    }
}
