/*
 * Event payloads nested in an interface, hence implicitly public and static; each carries one
 * public value set in its constructor, except VerificationMsEvent.
 */
package com.zaltavio.hebeizy;

public interface Events {
    /**
     * 未读邮件改变事件
     */
    class EmailUnreadCountUpdated {
        public int count;

        public EmailUnreadCountUpdated(int count) {
            this.count = count;
        }
    }

    /**
     * 改变沟通类型事件通知
     */
    class VoiceTypeChangeEvent {
        public int voiceState;

        public VoiceTypeChangeEvent(int voiceState) {
            this.voiceState = voiceState;
        }
    }

    /**
     * eventbus更新俱乐部名称消息
     */
    class UpdClubNameMsEvent {
        public String name;

        public UpdClubNameMsEvent(String name) {
            this.name = name;
        }
    }

    /**
     * Carries no data; its type alone is the signal.
     */
    class VerificationMsEvent {
    }
}
