/*
 * Applies and removes Android work restriction profiles by merging the settings of every active
 * group of this type and writing the result to the device policy. applyPolicy and isDuplicateOf
 * both load the active groups of this type from the profile database. They then route through
 * applyByEnrollmentMode: in EWP mode the groups are narrowed to one payload target, and a DO
 * target is written as parent restrictions. The shared Companion builds a master callback that
 * holds one child callback per group. When a removal leaves no matching groups, resetRestrictions
 * writes a fresh restriction policy instead.
 */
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
import java.util.Objects;
import java.util.Vector;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AfwRestrictionProfileGroup extends GoogleProfileGroup {
   /**
    * One shared Companion instance; applyRestrictions uses it to merge the settings of several
    * groups into a single callback.
    */
   public static final AfwRestrictionProfileGroup.Companion settingsMerger = new AfwRestrictionProfileGroup.Companion((DefaultConstructorMarker)null);

   /**
    * The type string passed to the superclass matches the type that applyPolicy and isDuplicateOf
    * query from the database.
    */
   public AfwRestrictionProfileGroup(String uuid, int sttsId, String profileUuid) {
      super("Android for work restrictions", "com.lanrilor.android.galrezo.restrictions", uuid, sttsId, profileUuid);
   }

   @Override
   public int applyPolicy() {
      Reporter.verbose("GoogleRestrictionProfile", "Applying profile " + this.getGroupUuid());
      // Every active group of this type is merged, not only this one, so applying one group
      // re-applies the whole set.
      Vector<ProfileGroup> activeGroup = ProfileDbAdapter.getInstance().getFilteredProfilesOfType("com.lanrilor.android.galrezo.restrictions", true);
      // Returns 7 when the merged restrictions could not be applied and 1 otherwise.
      if (!this.applyByEnrollmentMode(activeGroup, AfwUtils.isEwpEnrollmentMode())) {
         return 7;
      } else {
         return 1;
      }
   }

   /**
    * Keeps only the groups whose payload target equals this group's and applies them, to the
    * parent when that target is DO. For example, with targets DO, PO and DO and this group on DO,
    * the two DO groups go to setParentRestrictions. With target NONE it logs and returns false
    * without touching the policy.
    */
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

   /**
    * Outside EWP mode the target is ignored, and all given groups go to setRestrictions.
    */
   public final boolean applyByEnrollmentMode(List<? extends ProfileGroup> profileGroups, boolean isEwpMode) {
      return isEwpMode ? this.applyForTarget(profileGroups) : this.applyRestrictions(profileGroups, false);
   }

   /**
    * Delegates to isDuplicateOf, so it runs the same removal path and returns that path's result.
    */
   @Override
   public boolean conflictsWith(ProfileGroup groupRemoved) {
      return this.isDuplicateOf(groupRemoved);
   }

   /**
    * Re-applies what is left once groupRemoved is taken away. It filters the active groups, resets
    * when none remain, and otherwise merges and applies the rest in the current enrollment mode,
    * returning the result of whichever call ran.
    */
   @Override
   public boolean isDuplicateOf(ProfileGroup groupRemoved) {
      Reporter.verbose("GoogleRestrictionProfile", "Removing profile " + groupRemoved.getGroupUuid());
      Vector<ProfileGroup> groupsOfType = ProfileDbAdapter.getInstance().getFilteredProfilesOfType("com.lanrilor.android.galrezo.restrictions", true);
      List<ProfileGroup> filteredGroups = this.filterGroups(groupsOfType, groupRemoved, AfwUtils.isEwpEnrollmentMode());
      return filteredGroups.isEmpty() ? this.resetRestrictions(groupRemoved) : this.applyByEnrollmentMode(filteredGroups, AfwUtils.isEwpEnrollmentMode());
   }

   /**
    * Writes a new AfWRestrictionPolicy through setRestrictions. In EWP mode, when the removed
    * group targeted DO, allowAccountChanges is set to true first; every other case uses the policy
    * as constructed.
    */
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

   /**
    * Returns the groups that remain once groupRemoved is dropped, matching by group UUID. For
    * example, with active groups A(DO), B(PO) and C(DO), removing A gives [C] in EWP mode and [B,
    * C] otherwise. The input list is not modified.
    */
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
            // Objects.equals accepts null UUIDs, and a null matches only another null.
            if (!Objects.equals(group.getGroupUuid(), groupRemoved.getGroupUuid())) {
               remainingGroups.add(group);
            }
         }
      } else {
         remainingGroups = new ArrayList<>();
         Iterator<? extends ProfileGroup> iterator = groupsOfType.iterator();

         while(iterator.hasNext()) {
            ProfileGroup group = iterator.next();
            if (!Objects.equals(group.getGroupUuid(), groupRemoved.getGroupUuid())) {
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

   /**
    * Merges the given groups through the Companion and writes the result with
    * setParentRestrictions when isParent is true, else with setRestrictions. An empty list still
    * writes the master callback from the device policy, with no child callbacks registered.
    */
   public final boolean applyRestrictions(List<? extends ProfileGroup> profileGroups, boolean isParent) {
      Reporter.verbose("GoogleRestrictionProfile", "apply() restrictions isParentProfile = " + isParent);
      DevicePolicy googleManager = PolicyFactory.getPolicy(AfwApp.getAppContext());
      Companion companion = settingsMerger;
      ProfileCallback master = companion.buildMasterSettings(profileGroups, googleManager);
      return isParent ? googleManager.setParentRestrictions(master) : googleManager.setRestrictions(master);
   }

   /**
    * The constructor that takes a marker just delegates to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Feeds each group's settings, name and value, into a callback of its own and then registers
       * that callback on a master callback. Groups are registered in list order, and every
       * callback comes from the same DevicePolicy.
       */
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
