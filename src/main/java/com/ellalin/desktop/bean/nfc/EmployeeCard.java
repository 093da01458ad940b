/*
 * Carries an employee's user id, enterprise id and password with a fixed source tag; convert
 * builds one from a User.
 */
package com.ellalin.desktop.bean.nfc;

import com.ellalin.desktop.bean.User;

public class EmployeeCard {
    private String UserID;

    private String EntID;

    private String PWD;

    private String SourceType = "HBBEmployeeCard";

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getSourceType() {
        return SourceType;
    }

    /**
     * Copies the three fields from user into a new card; this instance is not read, and SourceType
     * keeps its default because it has no setter.
     */
    public EmployeeCard convert(User user) {
        EmployeeCard card = new EmployeeCard();
        card.setUserID(user.getUserID());
        card.setEntID(user.getEntID());
        card.setPWD(user.getPWD());
        return card;
    }
}
