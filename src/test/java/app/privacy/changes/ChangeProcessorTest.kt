package app.privacy.changes

import com.lanrilor.privacy.datamodels.PrivacyAPIResponse
import com.lanrilor.privacy.datamodels.PrivacyItem
import com.lanrilor.privacy.datamodels.PrivacySubItem
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The privacy web clip as the app reads it (J15), and the changes between the version the user
 * accepted and the latest one, found by item identifier and, inside an item, by sub-item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChangeProcessorTest {

    private fun item(id: String, vararg sub: String) =
        PrivacyItem(id, "$id title", "$id text", sub.map { PrivacySubItem(it, "$it label", null) }, true)

    @Test
    fun webClipIsReadWithTheConsoleNamesAndMissingListsAreEmpty() {
        val json = """{"WhatWeCannotSee":[{"ItemName":"PhotosPrivacyNotice","ItemImageLabel":"Photos",
              "ItemMainImageLabel":"PhotosPrivacyNoticeMessageLabel","SubItemsVisible":false}],
            "WhatWeCollect":[{"ItemName":"Location","ItemImageLabel":"GPS","ItemMainImageLabel":"LocationIsCollected",
              "SubItemsVisible":true,"SubItems":[{"SubItemName":"GPS","Label":"GPS"}]}],
            "HowWeCanProtectYou":[],"OwnershipTypeMask":3}"""
        val response = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(PrivacyAPIResponse::class.java).fromJson(json)!!

        assertEquals(3, response.ownershipTypeMask)
        assertEquals("PhotosPrivacyNotice", response.whatWeCannotSee[0].identifier)
        assertTrue(response.whatWeCannotSee[0].subItems.isEmpty())
        assertEquals(listOf(PrivacySubItem("GPS", "GPS", null)), response.whatWeCollect[0].subItems)
        assertEquals(listOf("PhotosPrivacyNotice", "Location"), response.items.map { it.identifier })
    }

    @Test
    fun itemsAddedAndRemovedAreFoundByIdentifier() {
        val diff = ChangeProcessor(ChangeProcessor.Request(listOf(item("A"), item("B")), listOf(item("B"), item("C")))).getChanges()!!

        assertEquals(listOf("C"), diff.added.map { it.identifierString })
        assertEquals(listOf("A"), diff.removed.map { it.identifierString })
    }

    @Test
    fun anEmptyNewListReportsEveryOldItemRemoved() {
        val diff = ChangeProcessor(ChangeProcessor.Request(listOf(item("A")), emptyList())).getChanges()!!

        assertTrue(diff.added.isEmpty())
        assertEquals(listOf("A"), diff.removed.map { it.identifierString })
    }

    @Test
    fun subItemChangesAreReportedAndNoChangeGivesNoResult() {
        val diff = ChangeProcessor(ChangeProcessor.Request(listOf(item("A", "s1")), listOf(item("A", "s1", "s2")))).getChanges()!!
        assertEquals(listOf("A"), diff.added.map { it.identifierString })
        assertEquals(listOf("s2"), diff.added[0].subItemsList.map { it.footer })
        assertTrue(diff.removed.isEmpty())

        assertNull(ChangeProcessor(ChangeProcessor.Request(listOf(item("A", "s1")), listOf(item("A", "s1")))).getChanges())
    }
}
