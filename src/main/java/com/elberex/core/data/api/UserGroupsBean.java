/*
 * Immutable set of a user's group memberships: a region plus role, position, team, department and
 * assignment, each set once in the constructor.
 */
package com.elberex.core.data.api;

public class UserGroupsBean {
    public final UserRegionBean region;
    public final GroupBean role;
    public final GroupBean position;
    public final GroupBean team;
    public final GroupBean department;
    public final GroupBean assignment;

    /**
     * No argument is checked, so any of the six fields may hold null.
     */
    public UserGroupsBean(UserRegionBean region, GroupBean role, GroupBean position,
                          GroupBean team, GroupBean department, GroupBean assignment) {
        this.region = region;
        this.role = role;
        this.position = position;
        this.team = team;
        this.department = department;
        this.assignment = assignment;
    }
}
