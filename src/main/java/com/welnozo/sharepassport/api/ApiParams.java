/*
 * Groups the article form field names and the article API path prefix as string constants.
 */
package com.welnozo.sharepassport.api;

interface ApiParams {

    interface ArticleFormParams {
        String tempId = "tempId";
        String imageId = "imageId";
        /**
         * The embedded quotes close the name and append filename=image.jpg to the multipart part
         * header.
         */
        String imageFile = "imageFile\"; filename=\"image.jpg";
        String isOriginal = "isOriginal";
        String forwardFrom = "forwardFrom";
        String title = "title";
        String summary = "summary";
        String content = "content";
        String articleId = "articleId";
        String accuseTypeId = "accuseTypeId";
        String accuseContent = "accuseContent";
    }

    interface ArticleApiPaths {
        String articleApiPrefix = "api/article/";
    }
}
