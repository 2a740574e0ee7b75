package com.welnozo.sharepassport.entity.user;

/**
 * Data of an old-API answer that carries nothing beyond its success flag.
 */
public class BaseNewApiBody {
}
