/*
 * A plain bean whose field names match the keys EntityStatus, FailMessage and Menus directly. Here
 * FailMessage must be a string, and an unset status is 0, which differs from CertificationInfo's
 * -1.
 */
package com.welnozo.sharepassport.entity.user;

import java.util.List;

public class CertificationState {

    private int EntityStatus;
    private String FailMessage;
    private List<MenusBean> Menus;

    public int getEntityStatus() {
        return EntityStatus;
    }

    public void setEntityStatus(int EntityStatus) {
        this.EntityStatus = EntityStatus;
    }

    public String getFailMessage() {
        return FailMessage;
    }

    public void setFailMessage(String FailMessage) {
        this.FailMessage = FailMessage;
    }

    public List<MenusBean> getMenus() {
        return Menus;
    }

    public void setMenus(List<MenusBean> Menus) {
        this.Menus = Menus;
    }

    /**
     * Each menu entry keeps Title and Status under their own names rather than remapping Status.
     */
    public static class MenusBean {

        private String Title;
        private String Status;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }
}
