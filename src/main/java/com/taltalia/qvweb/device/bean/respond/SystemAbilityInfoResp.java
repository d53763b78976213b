/*
 * Models a get-system-ability reply as a deep chain of single-purpose holders. Body wraps an int
 * error and a Content, Content holds the system section, and its Ability groups five capability
 * areas, each ending in one or two String leaves. Reaching a leaf means walking every level, for
 * example getBody().getContent().getSystem().getAbility().getTalk().getTalkIn(). Any level left
 * unset is null, so a chain that doesn't check each level throws NullPointerException at that
 * point. No class converts the strings: the setters store them as given and the nested toString
 * methods print the whole tree.
 */
package com.taltalia.qvweb.device.bean.respond;

/**
 * Reply to get-system-ability. Ability values are strings, "1" for supported.
 */
public class SystemAbilityInfoResp {
    /**
     * Null until set, so every read of an ability starts by checking it.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "SystemAbilityInfoResp{" +
                "body=" + body +
                '}';
    }

    /**
     * Carries the reply's int error, 0 when unset, beside its content.
     */
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "error=" + error +
                    ", content=" + content +
                    '}';
        }
    }

    public static class Content {
        /**
         * Named system but typed SystemInfo, with accessors getSystem and setSystem. Its only
         * content is the ability section.
         */
        private SystemInfo system;

        public SystemInfo getSystem() {
            return system;
        }

        public void setSystem(SystemInfo system) {
            this.system = system;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "system=" + system +
                    '}';
        }
    }

    /**
     * Holds only the ability section, which toString prints nested as SystemInfo{ability=...}.
     */
    public static class SystemInfo {
        private Ability ability;

        public Ability getAbility() {
            return ability;
        }

        public void setAbility(Ability ability) {
            this.ability = ability;
        }

        @Override
        public String toString() {
            return "SystemInfo{" +
                    "ability=" + ability +
                    '}';
        }
    }

    /**
     * Five separate capability areas; any of them can be null without affecting the others.
     */
    public static class Ability {
        private Talk talk;
        private AlarmLink alarmLink;
        private Alarm alarm;
        private Optional optional;
        private Record record;

        public Talk getTalk() {
            return talk;
        }

        public void setTalk(Talk talk) {
            this.talk = talk;
        }

        public AlarmLink getAlarmLink() {
            return alarmLink;
        }

        public void setAlarmLink(AlarmLink alarmLink) {
            this.alarmLink = alarmLink;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }

        public Optional getOptional() {
            return optional;
        }

        public void setOptional(Optional optional) {
            this.optional = optional;
        }

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }

        @Override
        public String toString() {
            return "Ability{" +
                    "talk=" + talk +
                    ", alarmLink=" + alarmLink +
                    ", alarm=" + alarm +
                    ", optional=" + optional +
                    ", record=" + record +
                    '}';
        }
    }

    /**
     * Two separate String values, each stored as given, so one can be "1" while the other is
     * absent and null.
     */
    public static class Talk {
        private String talkIn;
        private String talkOut;

        public String getTalkIn() {
            return talkIn;
        }

        public void setTalkIn(String talkIn) {
            this.talkIn = talkIn;
        }

        public String getTalkOut() {
            return talkOut;
        }

        public void setTalkOut(String talkOut) {
            this.talkOut = talkOut;
        }

        @Override
        public String toString() {
            return "Talk{" +
                    "talkIn=" + talkIn +
                    ", talkOut=" + talkOut +
                    '}';
        }
    }

    /**
     * Adds one more level before the leaves: the alarm-link abilities sit inside an ActionMask.
     */
    public static class AlarmLink {
        private ActionMask actionMask;

        public ActionMask getActionMask() {
            return actionMask;
        }

        public void setActionMask(ActionMask actionMask) {
            this.actionMask = actionMask;
        }

        @Override
        public String toString() {
            return "AlarmLink{" +
                    "actionMask=" + actionMask +
                    '}';
        }
    }

    /**
     * smartLight and alarmOut are separate strings. A leaf that is absent stays null, so a check
     * written as "1".equals(value) treats it like any value other than "1".
     */
    public static class ActionMask {
        private String smartLight;
        private String alarmOut;

        public String getSmartLight() {
            return smartLight;
        }

        public void setSmartLight(String smartLight) {
            this.smartLight = smartLight;
        }

        public String getAlarmOut() {
            return alarmOut;
        }

        public void setAlarmOut(String alarmOut) {
            this.alarmOut = alarmOut;
        }

        @Override
        public String toString() {
            return "ActionMask{" +
                    "smartLight=" + smartLight +
                    ", alarmOut=" + alarmOut +
                    '}';
        }
    }

    /**
     * Like AlarmLink, wraps its single leaf in a further holder, AlarmAbility.
     */
    public static class Alarm {
        private AlarmAbility alarmAbility;

        public AlarmAbility getAlarmAbility() {
            return alarmAbility;
        }

        public void setAlarmAbility(AlarmAbility alarmAbility) {
            this.alarmAbility = alarmAbility;
        }

        @Override
        public String toString() {
            return "Alarm{" +
                    "alarmAbility=" + alarmAbility +
                    '}';
        }
    }

    /**
     * alarmIn is the only leaf of the alarm area and is null when the device reply lacks it.
     */
    public static class AlarmAbility {
        private String alarmIn;

        public String getAlarmIn() {
            return alarmIn;
        }

        public void setAlarmIn(String alarmIn) {
            this.alarmIn = alarmIn;
        }

        @Override
        public String toString() {
            return "AlarmAbility{" +
                    "alarmIn=" + alarmIn +
                    '}';
        }
    }

    /**
     * Inside this class the simple name Optional means this nested type, so any use of
     * java.util.Optional here would need its full name.
     */
    public static class Optional {
        private Mask_3 mask_3;

        public Mask_3 getMask_3() {
            return mask_3;
        }

        public void setMask_3(Mask_3 mask_3) {
            this.mask_3 = mask_3;
        }

        @Override
        public String toString() {
            return "Optional{" +
                    "mask_3=" + mask_3 +
                    '}';
        }
    }

    /**
     * The accessor names keep the fields' underscores and lowercase, as in
     * getAbility_zerochannelpreview and getAbility_backward, so they change together with the
     * fields.
     */
    public static class Mask_3 {
        private String ability_zerochannelpreview;
        private String ability_backward;

        public String getAbility_zerochannelpreview() {
            return ability_zerochannelpreview;
        }

        public void setAbility_zerochannelpreview(String ability_zerochannelpreview) {
            this.ability_zerochannelpreview = ability_zerochannelpreview;
        }

        public String getAbility_backward() {
            return ability_backward;
        }

        public void setAbility_backward(String ability_backward) {
            this.ability_backward = ability_backward;
        }

        @Override
        public String toString() {
            return "Mask_3{" +
                    "ability_zerochannelpreview=" + ability_zerochannelpreview +
                    ", ability_backward=" + ability_backward +
                    '}';
        }
    }

    /**
     * Wraps RecStreamType, whose one leaf is ability_mutex; the record area has no other content.
     */
    public static class Record {
        private RecStreamType recStreamType;

        public RecStreamType getRecStreamType() {
            return recStreamType;
        }

        public void setRecStreamType(RecStreamType recStreamType) {
            this.recStreamType = recStreamType;
        }

        @Override
        public String toString() {
            return "Record{" +
                    "recStreamType=" + recStreamType +
                    '}';
        }
    }

    public static class RecStreamType {
        private String ability_mutex;

        public String getAbility_mutex() {
            return ability_mutex;
        }

        public void setAbility_mutex(String ability_mutex) {
            this.ability_mutex = ability_mutex;
        }

        @Override
        public String toString() {
            // Prints the leaf unquoted, so a null value shows as ability_mutex=null.
            return "RecStreamType{" +
                    "ability_mutex=" + ability_mutex +
                    '}';
        }
    }
}
