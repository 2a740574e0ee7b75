package com.welnozo.sharepassport.entity.pay;

/**
 * Reply of the unbind request; it carries only the status and the error text.
 */
public class UnbindEntity extends PayApiBody {
}
