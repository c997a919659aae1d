/*
 * Mirrors the nesting data → account → fields of the consent JSON. Gson leaves any missing level
 * null, so a reader has to check getData() and then getAccount() before reading a text. learnMore
 * is stored unsplit, and this class does no parsing of "#".
 */
package com.common.module.model;

/**
 * The consent server's texts for the consent dialog; learnMore has the form "title#link".
 */
public class Consent {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The only wrapper level between the response and the account texts.
     */
    public static class Data {
        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    /**
     * All nine texts are plain strings, each null when the JSON omits it.
     */
    public static class Account {
        private String title;
        private String careData;
        private String askContinueData;
        private String description;
        private String learnMore;
        private String button1;
        private String button2;
        private String button3;
        private String urlPp;

        public String getTitle() {
            return title;
        }

        public String getCareData() {
            return careData;
        }

        public String getAskContinueData() {
            return askContinueData;
        }

        public String getDescription() {
            return description;
        }

        public String getLearnMore() {
            return learnMore;
        }

        public String getButton1() {
            return button1;
        }

        public String getButton2() {
            return button2;
        }

        public String getButton3() {
            return button3;
        }

        public String getUrlPp() {
            return urlPp;
        }
    }
}
