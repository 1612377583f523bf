/*
 * Event that carries one flag, stored in position, taken from the constructor's isMyGroup
 * argument.
 */
package com.zaltavio.hebeizy.group.eventbusbean;

public class DeleteGroupEvent {
    public boolean position;

    public DeleteGroupEvent(boolean isMyGroup) {
        this.position = isMyGroup;
    }
}
