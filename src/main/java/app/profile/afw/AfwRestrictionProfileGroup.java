package app.profile.afw;

import android.app.Application;

import androidx.annotation.VisibleForTesting;

import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.devicepolicy.ProfileCallback;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util2.Reporter;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\r\n\u0002\b\b\b\u0017\u0018\0 \u001c2\u00020\u0001:\u0001\u001cB\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007J\u001e\u0010\b\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\r\u001a\u00020\tH\u0012J\b\u0010\u000e\u001a\u00020\u0005H\u0016J\u001e\u0010\u000f\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\u0010\u001a\u00020\tH\u0012J\u0016\u0010\u0011\u001a\u00020\t2\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\f0\u000bH\u0012J\b\u0010\u0013\u001a\u00020\u0003H\u0016J\b\u0010\u0014\u001a\u00020\u0015H\u0016J,\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\u0018\u001a\u00020\f2\u0006\u0010\u0010\u001a\u00020\tH\u0017J\u0010\u0010\u0019\u001a\u00020\t2\u0006\u0010\u0018\u001a\u00020\fH\u0016J\u0010\u0010\u001a\u001a\u00020\t2\u0006\u0010\u0018\u001a\u00020\fH\u0016J\u0010\u0010\u001b\u001a\u00020\t2\u0006\u0010\u0018\u001a\u00020\fH\u0012\u00a8\u0006\u001d", d2 = {"Lcom/lanrilor/agent/profile/group/google/mdm/GoogleRestrictionProfileGroup;", "Lcom/lanrilor/agent/profile/group/google/mdm/GoogleProfileGroup;", "uuid", "", "sttsId", "", "profileUuid", "(Ljava/lang/String;ILjava/lang/String;)V", "apply", "", "profileGroups", "", "Lcom/lanrilor/bizlib/profile/ProfileGroup;", "isParentProfileRestriction", "applyProfile", "applyProfileBasedOnEnrollmentMode", "isEwpMode", "applyRestrictionsForEWP", "profileGroupList", "getLocalizedName", "getProfileDescription", "", "getRemainingAfwRestrictionsGroups", "groupsOfType", "groupRemoved", "groupRemovedEntWipe", "groupRemovedImpl", "resetRestrictions", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class AfwRestrictionProfileGroup extends GoogleProfileGroup {
   public static final AfwRestrictionProfileGroup.Companion settingsMerger = new AfwRestrictionProfileGroup.Companion((DefaultConstructorMarker)null);

   public AfwRestrictionProfileGroup(String uuid, int sttsId, String profileUuid) {
      super("Android for work restrictions", "com.lanrilor.android.galrezo.restrictions", uuid, sttsId, profileUuid);
   }

   @Override
   public int applyPolicy() {
      Reporter.verbose("GoogleRestrictionProfile", "Applying profile " + this.getGroupUuid());
      Vector<ProfileGroup> activeGroup = ProfileDbAdapter.getInstance().getFilteredProfilesOfType("com.lanrilor.android.galrezo.restrictions", true);
      if (!this.applyByEnrollmentMode(activeGroup, AfwUtils.isEwpEnrollmentMode())) {
         return 7;
      } else {
         return 1;
      }
   }

   public final boolean applyForTarget(List<? extends ProfileGroup> profileGroups) {
      if (this.payloadTarget != ProfileTarget.NONE) {
         List<ProfileGroup> targetGroups = new ArrayList<>();
         Iterator<? extends ProfileGroup> iterator = profileGroups.iterator();

         while(iterator.hasNext()) {
            ProfileGroup group = iterator.next();
            if (group.getPayloadTarget() == this.payloadTarget) {
               targetGroups.add(group);
            }
         }

         return this.applyRestrictions(targetGroups, this.payloadTarget == ProfileTarget.DO);
      } else {
         Reporter.error("GoogleRestrictionProfile", "EWP requires target attribute to determine PO or device-side restrictions");
         return false;
      }
   }

   public final boolean applyByEnrollmentMode(List<? extends ProfileGroup> profileGroups, boolean isEwpMode) {
      return isEwpMode ? this.applyForTarget(profileGroups) : this.applyRestrictions(profileGroups, false);
   }

   @Override
   public boolean conflictsWith(ProfileGroup groupRemoved) {
      return this.isDuplicateOf(groupRemoved);
   }

   @Override
   public boolean isDuplicateOf(ProfileGroup groupRemoved) {
      Reporter.verbose("GoogleRestrictionProfile", "Removing profile " + groupRemoved.getGroupUuid());
      Vector<ProfileGroup> groupsOfType = ProfileDbAdapter.getInstance().getFilteredProfilesOfType("com.lanrilor.android.galrezo.restrictions", true);
      List<ProfileGroup> filteredGroups = this.filterGroups(groupsOfType, groupRemoved, AfwUtils.isEwpEnrollmentMode());
      return filteredGroups.isEmpty() ? this.resetRestrictions(groupRemoved) : this.applyByEnrollmentMode(filteredGroups, AfwUtils.isEwpEnrollmentMode());
   }

   public final boolean resetRestrictions(ProfileGroup groupRemoved) {
      DevicePolicy googleManager = PolicyFactory.getPolicy(AfwApp.getAppContext());
      boolean result;
      if (AfwUtils.isEwpEnrollmentMode() && groupRemoved.getPayloadTarget() == ProfileTarget.DO) {
         AfWRestrictionPolicy policy = new AfWRestrictionPolicy();
         policy.allowAccountChanges = true;
         result = googleManager.setRestrictions(policy);
      } else {
         result = googleManager.setRestrictions(new AfWRestrictionPolicy());
      }

      return result;
   }

   @VisibleForTesting
   public List<ProfileGroup> filterGroups(List<? extends ProfileGroup> groupsOfType, ProfileGroup groupRemoved, boolean isEwpMode) {
      List<ProfileGroup> remainingGroups;
      if (isEwpMode) {
         // In EWP mode only groups sharing the removed group's target are kept
         List<ProfileGroup> sameTargetGroups = new ArrayList<>();
         Iterator<? extends ProfileGroup> iterator = groupsOfType.iterator();

         while(iterator.hasNext()) {
            ProfileGroup group = iterator.next();
            if (group.getPayloadTarget() == groupRemoved.getPayloadTarget()) {
               sameTargetGroups.add(group);
            }
         }

         remainingGroups = new ArrayList<>();
         Iterator<ProfileGroup> sameTargetIterator = sameTargetGroups.iterator();

         while(sameTargetIterator.hasNext()) {
            ProfileGroup group = sameTargetIterator.next();
            if (!Intrinsics.areEqual(group.getGroupUuid(), groupRemoved.getGroupUuid())) {
               remainingGroups.add(group);
            }
         }
      } else {
         remainingGroups = new ArrayList<>();
         Iterator<? extends ProfileGroup> iterator = groupsOfType.iterator();

         while(iterator.hasNext()) {
            ProfileGroup group = iterator.next();
            if (!Intrinsics.areEqual(group.getGroupUuid(), groupRemoved.getGroupUuid())) {
               remainingGroups.add(group);
            }
         }
      }

      return remainingGroups;
   }

   @Override
   public String getDescription() {
      Application appContext = AfwApp.getAppContext();
      String name = appContext.getResources().getString(StringResources.afw_restriction_profile_name);
      return name;
   }

   @Override
   public CharSequence getDisplayName() {
      Application appContext = AfwApp.getAppContext();
      String description = appContext.getResources().getString(StringResources.afw_restriction_profile_description);
      return description;
   }

   public final boolean applyRestrictions(List<? extends ProfileGroup> profileGroups, boolean isParent) {
      Reporter.verbose("GoogleRestrictionProfile", "apply() restrictions isParentProfile = " + isParent);
      DevicePolicy googleManager = PolicyFactory.getPolicy(AfwApp.getAppContext());
      Companion companion = settingsMerger;
      ProfileCallback master = companion.buildMasterSettings(profileGroups, googleManager);
      return isParent ? googleManager.setParentRestrictions(master) : googleManager.setRestrictions(master);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final ProfileCallback buildMasterSettings(List<? extends ProfileGroup> profileGroups, DevicePolicy googleManager) {
         ProfileCallback master = googleManager.getProfileCallback();

         for (ProfileGroup profileGroup : profileGroups) {
            ProfileCallback valueCallback = googleManager.getProfileCallback();

            for (ProfileSetting setting : profileGroup.getSettings()) {
               valueCallback.onResult(setting.getName(), setting.getValue());
            }

            master.registerCallback(valueCallback);
         }

         return master;
      }
   }
}
