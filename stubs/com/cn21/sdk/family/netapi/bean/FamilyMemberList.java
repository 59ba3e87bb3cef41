// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberList {
    public List<FamilyMember> memberList = new ArrayList<FamilyMember>();
}
