/*
 * Picks image URLs out of tiles, videos, distributors and image bundles, guarding each lookup with
 * a hasImages check. Missing images give EMPTY_URL for tiles and videos, a caller-supplied default
 * for distributors, and null for the type lookup.
 */
package com.evtetec.datg.android.androidtv.util;

import com.evtetec.datg.nebula.pluto.model.Image;
import com.evtetec.datg.nebula.pluto.model.ImageBundle;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.presentation.model.Distributor;

public class ImageUtil {
    public static final int FIRST = 0;

    public static final String EMPTY_URL = "";
    public static final String IMAGE_FORMAT = "1x1";
    public static final String TYPE_BACKGROUND = "background";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_SHOWDETAILS = "showdetails";

    /**
     * Takes the first image of the given format from the tile's images and maps a null asset URL
     * to empty.
     */
    public static String getImageUrl(Tile tile, String format) {
        String imageUrl = EMPTY_URL;

        if (hasImages(tile)) {
            Image tileImage = tile.getImages().getFirstImage(format);
            if (tileImage != null) {
                imageUrl = (tileImage.getAssetUrl() != null) ? tileImage.getAssetUrl() : EMPTY_URL;
            }
        }
        return imageUrl;
    }

    /**
     * Passes the literal "1x1", which is the same value as IMAGE_FORMAT.
     */
    public static String getImageUrl(Tile tile) {
        return getImageUrl(tile, "1x1");
    }

    public static String getImageUrl(Video video) {
        String imageUrl = EMPTY_URL;

        if (hasImages(video)) {
            // Always takes the first image in the list regardless of format. Its asset URL is
            // returned as is, so the result can be null.
            Image videoImage = video.getImages().getAllImages().get(FIRST);
            imageUrl = videoImage.getAssetUrl();
        }
        return imageUrl;
    }

    /**
     * Uses the first distributor image and returns the default when its URL is null or empty.
     */
    public static String getFirstImageOrDefault(Distributor distributor, String defaultImageUrl) {
        if (hasImages(distributor)) {
            com.evtetec.datg.nebula.presentation.model.Image image = distributor.getImages()
                    .getAllImages().get(FIRST);
            String url = image.getAssetUrl();
            if (url == null || StringUtil.isEmpty(url)) {
                return defaultImageUrl;
            } else {
                return url;
            }
        } else {
            return defaultImageUrl;
        }
    }

    public static boolean hasImages(Tile tile) {
        return tile != null && tile.getImages() != null && !tile.getImages().getAllImages()
                .isEmpty();
    }

    public static boolean hasImages(Distributor distributor) {
        return distributor != null && distributor.getImages() != null
                && !distributor.getImages().getAllImages().isEmpty();
    }

    /**
     * Unlike the other overloads, this one is private and also checks that the image list itself
     * is non-null.
     */
    private static boolean hasImages(Video video) {
        return video != null && video.getImages() != null && video.getImages()
                .getAllImages() != null && !video.getImages().getAllImages().isEmpty();
    }

    /**
     * Returns the asset URL of the first image whose type equals imageType, such as TYPE_BANNER.
     * It returns null when the bundle is null or nothing matches. imageType must be non-null,
     * since equals is called on it.
     */
    public static String getImageOfType(ImageBundle imageBundle, String imageType) {

        if (imageBundle != null) {

            for (Image image : imageBundle.getAllImages()) {
                String currentImageType = image.getType();

                if (imageType.equals(currentImageType)) {
                    return image.getAssetUrl();
                }
            }
        }
        return null;
    }
}
