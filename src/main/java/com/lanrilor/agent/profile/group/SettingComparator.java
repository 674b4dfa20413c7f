/*
 * Merges two string-valued settings that share a name under a ComparisonRule. applyComparisonRule
 * treats the pair's first element as the current value and routes on the rule to one static
 * helper. Each helper parses the strings and returns the current value, the override or a
 * combination, falling back to the current value on null or unparsable input. The result always
 * stays a string, and the Unknown rule returns the current value unchanged.
 */
package com.lanrilor.agent.profile.group;

import androidx.core.util.Pair;

/**
 * Encapsulates the logic used to determine precedence in duplicate setting names.
 */
public class SettingComparator
{
    /**
     * Applies the first valid Setting override according
     * to the following rules:
     *
     * bool && bool: New AND value
     * bool || bool: New OR value
     * min(int, int): Lowest int
     * max(int, int): Highest int
     * -1 -- infinity: -1
     * String + String: Concatenated string
     *
     * @param setting An {@code androidx.core.util.Pair<String, ComparisonRule>} representing the setting name and rule pair
     * @param overrideValue New Setting value
     *
     * @return The override value or the current value according to the precedence defined by our rules.
     */
    public static String applyComparisonRule(Pair<String, ComparisonRule> setting, String overrideValue)
    {
        // This start value is what the Unknown rule falls through to, so it may be null.
        String newValue = setting.first;
        switch (setting.second)
        {
            case BoolNew:
                newValue = applyBoolNew(setting.first, overrideValue);
                break;
            case IntNew:
                newValue = applyIntNew(setting.first, overrideValue);
                break;
            case StringNew:
                // Any non-null override, even an empty one, replaces the current value.
                newValue = overrideValue == null ? setting.first : overrideValue;
                break;
            case BoolFalse:
            {
                newValue = applyBoolFalse(setting.first, overrideValue);
                break;
            }
            case BoolTrue:
            {
                newValue = applyBoolTrue(setting.first, overrideValue);
                break;
            }
            case IntMore:
            {
                newValue = applyIntMore(setting.first, overrideValue);
                break;
            }
            case IntLess:
            {
                newValue = applyIntLess(setting.first, overrideValue);
                break;
            }
            case LongLess:
            {
                newValue = applyLongLess(setting.first, overrideValue);
                break;
            }
            case StringConcat:
            {
                newValue = concatStrings(setting.first, overrideValue);
                break;
            }
            default:
                break;
        }

        return newValue;
    }

    /**
     * A null current value gives "false" whatever the override. Otherwise the result is an AND of
     * both values, and a null or non-boolean override counts as false. Examples: "true" with
     * "TRUE" gives "true"; "true" with "yes" gives "false".
     */
    public static String applyBoolFalse(String current, String override)
    {
        if (current == null)
        {
            return "false";
        }

        try
        {
            boolean base = Boolean.parseBoolean(current);
            boolean second = Boolean.parseBoolean(override);

            return Boolean.toString(base && second);
        }
        catch (Exception e)
        {
            return current;
        }

    }

    /**
     * A null current value gives "true"; otherwise the result is an OR. Example: "false" with
     * "maybe" gives "false", and "False" with "TRUE" gives "true" in lower case.
     */
    public static String applyBoolTrue(String current, String override)
    {
        if (current == null)
        {
            return "true";
        }

        try
        {
            boolean base = Boolean.parseBoolean(current);
            boolean second = Boolean.parseBoolean(override);

            return Boolean.toString(base || second);
        }
        catch (Exception e)
        {
            return current;
        }
    }

    /**
     * A null current value gives "-1". An override of -1 or a non-numeric value keeps the current
     * value, and otherwise the larger value wins with its original text. Examples: "5" with "8"
     * gives "8", "5" with "-1" gives "5", and "-1" with "3" gives "3".
     */
    public static String applyIntMore(String current, String override)
    {
        if (current == null)
        {
            return "-1";
        }

        try
        {
            int baseInt = Integer.parseInt(current);
            int secondInt = Integer.parseInt(override);

            if (secondInt != -1)
            {
                return secondInt > baseInt ? override : current;
            }
        }
        catch (NumberFormatException e)
        {
        }

        return current;
    }

    /**
     * An override of -1 never wins, and a current value of -1 is never replaced, because no other
     * value compares lower. Examples: "10" with "4" gives "4", and "-1" with "4" gives "-1".
     */
    public static String applyIntLess(String current, String override)
    {
        if (current == null)
        {
            return "-1";
        }

        try
        {
            int baseInt = Integer.parseInt(current);
            int secondInt = Integer.parseInt(override);

            if (secondInt != -1)
            {
                return secondInt < baseInt ? override : current;
            }
        }
        catch (NumberFormatException e)
        {

        }

        return current;
    }

    /**
     * This follows the same rules as applyIntLess, using long parsing, so a value such as
     * "3000000000" that overflows int can still be compared.
     */
    public static String applyLongLess(String current, String override)
    {
        if(current == null)
        {
            return "-1";
        }

        try
        {
            long baseLong = Long.parseLong(current);
            long secondLong = Long.parseLong(override);

            if(secondLong != -1)
            {
                return secondLong < baseLong ? override : current;
            }
        }
        catch (NumberFormatException e)
        {

        }

        return current;
    }

    /**
     * The override is taken only if it reads true or false in any case, and it keeps its original
     * case; anything else keeps the current value, even if that is null.
     */
    public static String applyBoolNew(String current, String override)
    {
        if (override != null && (override.equalsIgnoreCase("true") || override.equalsIgnoreCase("false")))
        {
            return override;
        }
        return current;
    }

    /**
     * The override is parsed only to check it; it wins only if it fits an int, so "2147483648" or
     * "abc" keeps the current value.
     */
    public static String applyIntNew(String current, String override)
    {
        try
        {
            if (override != null)
            {
                Integer.parseInt(override);
                return override;
            }
        }
        catch (NumberFormatException e)
        {

        }
        return current;
    }

    /**
     * Only the whole current string is compared with the override, so "a" with "a" gives "a", "a"
     * with "b" gives "a,b", and "a,b" with "b" gives "a,b,b". A null on both sides gives "".
     */
    public static String concatStrings(String current, String override)
    {
        if (current == null && override != null)
        {
            return override;
        }
        else if (current == null && override == null)
        {
            return "";
        }

        if (override == null || current.contentEquals(override))
        {
            return current;
        }
        return current + "," + override;
    }

    /**
     * Unknown matches no case in applyComparisonRule, so it leaves the current value unchanged.
     */
    public enum ComparisonRule
    {
        BoolFalse(0),
        BoolTrue(1),
        IntLess(2),
        IntMore(3),
        StringConcat(4),

        IntNew(10),
        BoolNew(11),
        StringNew(12),
        LongLess(13),

        Unknown(100);

        ComparisonRule(int value)
        {
        }
    }
}
