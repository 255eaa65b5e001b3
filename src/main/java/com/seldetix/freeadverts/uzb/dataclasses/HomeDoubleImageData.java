/*
 * Groups NewCategoryData items into rows of two, left and right, in the same way DoubleImageData
 * pairs image addresses; unlike that class, this one is not Parcelable.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import java.util.ArrayList;

public class HomeDoubleImageData {

    private NewCategoryData mLeftImage;
    private NewCategoryData mRightImage;

    public NewCategoryData getLeftImage() {
        return mLeftImage;
    }

    public void setLeftImage(NewCategoryData leftImage) {
        this.mLeftImage = leftImage;
    }

    public NewCategoryData getRightImage() {
        return mRightImage;
    }

    public void setRightImage(NewCategoryData rightImage) {
        this.mRightImage = rightImage;
    }

    /**
     * For 3 items the rows are (0,1) and (2,null). An empty list gives no rows, and a null list
     * throws.
     */
    public static ArrayList<HomeDoubleImageData> createImageList(ArrayList<NewCategoryData> images) {
        ArrayList<HomeDoubleImageData> doubleImages = new ArrayList<>();
        if (images.size() > 0) {
            int i = 0;
            while (i < images.size()) {
                HomeDoubleImageData model = new HomeDoubleImageData();
                model.setLeftImage(images.get(i));
                i++;
                if (i < images.size()) {
                    model.setRightImage(images.get(i));
                    i++;
                } else {
                    model.setRightImage(null);
                }
                doubleImages.add(model);
            }
        }
        return doubleImages;
    }


    /**
     * Row count for count items, which is count/2 rounded up: 7 gives 3 + 1 = 4. This matches the
     * size createImageList returns for the same count.
     */
    public static int getDoubleImagesCount(int count) {
        if (count == 0) {
            return 0;
        } else if (count <= 2) {
            return 1;
        } else {
            return count / 2 + count % 2;
        }
    }
}
