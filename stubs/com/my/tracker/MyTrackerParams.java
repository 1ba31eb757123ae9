// Stand-in for MyTracker's user params (com.my.tracker, not served by Maven Central): keeps what it is set to.
package com.my.tracker;

public final class MyTrackerParams {
    private String customUserId;
    private String vkId;
    private String email;
    private String phone;
    private String[] customUserIds;
    private String[] vkIds;
    private String[] emails;
    private String[] phones;

    public MyTrackerParams setCustomUserId(String value) { customUserId = value; return this; }
    public MyTrackerParams setVkId(String value) { vkId = value; return this; }
    public MyTrackerParams setEmail(String value) { email = value; return this; }
    public MyTrackerParams setPhone(String value) { phone = value; return this; }
    public MyTrackerParams setCustomUserIds(String[] values) { customUserIds = values; return this; }
    public MyTrackerParams setVkIds(String[] values) { vkIds = values; return this; }
    public MyTrackerParams setEmails(String[] values) { emails = values; return this; }
    public MyTrackerParams setPhones(String[] values) { phones = values; return this; }

    public String getCustomUserId() { return customUserId; }
    public String getVkId() { return vkId; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String[] getCustomUserIds() { return customUserIds; }
    public String[] getVkIds() { return vkIds; }
    public String[] getEmails() { return emails; }
    public String[] getPhones() { return phones; }
}
