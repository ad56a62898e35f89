package com.ai.braingame;

import java.util.Random;

public class Functions {

    /*
    * this function takes the level number (1,2,3) and picks distinct random indices into ShareData.images.
    * each picked index is placed twice at random free positions of the array (level 1 gives 6 pairs in 12 cells).
    * when every cell is filled, each index is replaced by its image resource from ShareData.images
    *
    * */


    public static int[] getImages(int level) {
        int[] img_arr;
        int size = 0;
        switch (level) {
            case 1:
                size = 6;
                break;
            case 2:
                size = 8;
                break;
            case 3:
                size = 12;
                break;
        }
        // There are two cells for each picked image: level 1 gives 12 cells, level 2 gives 16 and
        // level 3 gives 24. These match the view counts of the level activities.
        img_arr = new int[size * 2];
        for (int i = 0; i < img_arr.length; i++) {
            // -1 marks a free cell. nextInt never returns a negative, so -1 cannot clash with a
            // picked index.
            img_arr[i] = -1;
        }
        Random random = new Random();
        while (true) {
            int image_ind = random.nextInt(ShareData.images.length);
            // An index that is already placed is skipped, so each image lands in exactly two
            // cells. The outer loop only ends if ShareData.images.length is at least size.
            if (arrayContainsValue(img_arr, image_ind)) {
                continue;
            }
            int temp_ind;
            while (true) {
                temp_ind = random.nextInt(img_arr.length);
                if (img_arr[temp_ind] == -1) {
                    img_arr[temp_ind] = image_ind;
                    break;
                }
            }

            while (true) {
                temp_ind = random.nextInt(img_arr.length);
                if (img_arr[temp_ind] == -1) {
                    img_arr[temp_ind] = image_ind;
                    break;
                }

            }
            // Cells are filled two at a time and the count is even, so placing the last pair
            // leaves no -1 behind.
            if(!arrayContainsValue(img_arr,-1)){
                break;
            }
        }
        for(int j=0; j<img_arr.length; j++){
            // Indices become drawable resource ids here, so callers compare ids to detect a pair.
            img_arr[j] = ShareData.images[img_arr[j]];
        }
        return img_arr;
    }

    public static boolean arrayContainsValue(int[] arr, int value) {
        for (int temp_value : arr) {
            if (temp_value == value) {
                return true;
            }

        }
        return false;
    }

}
