package com.brivitra.patientengagement.core.utilities;

import android.content.Context;

import com.brivitra.patientengagement.core.R;

public final class WebContentFormatter {

    /**
     * Wraps the html in a body element, switching spans and inline styles to automatic direction
     * when the content is right to left.
     *
     * @param html     the string to modify
     * @param isRtl    true if the content is in right to left format, and false otherwise
     * @return the html wrapped in a body element
     */
    private static String applyDirection(String html, boolean isRtl) {
        String body = "<body style=\"margin:0;padding:0;overflow-wrap:break-word\">";

        if(isRtl) {
            html = html
                    .replaceAll("direction: ltr", "direction: auto")
                    .replaceAll("<span", "<span dir=\"auto\"")
                    .replaceAll("text-align: left;", "");
            body = "<body dir=\"rtl\" style=\"margin:0;padding:0;overflow-wrap:break-word\">";
        }

        return body + html + "</body>";
    }

    /**
     * Adds a script before the end of the body that listens for images to load, and then sends a log message
     *
     * @param html  the string to modify
     * @return the string with a script inserted
     */
    private static String injectImageLoadScript(String html) {
        String imageOnLoadScript = "<script>" +
                "var len = document.images.length, counter = 0;" +
                "if (len === 0) { console.log('imagesFinishedLoadingMessage'); }" +
                "function imageLoaded() {" +
                "counter++;" +
                "if (counter === len) {" +
                "console.log('imagesFinishedLoadingMessage');" +
                " }" +
                " }" +
                "</script>";

        if (html.contains("</body>")) {
            return html.replaceAll("</body>", imageOnLoadScript + "</body>");
        } else {
            return html + imageOnLoadScript;
        }
    }

    /**
     * Takes a string and wraps it in a viewport meta element
     *
     * @param html the string to modify
     * @return the string with viewport stuff added
     */
    private static String wrapWithViewport(String html) {
        return "<meta name=\"viewport\" content=\"width=device-width\">" + html + "</meta>";
    }

    /**
     * Adds javascript to make a left/right arrows appear whenever a table is scrolled all the way
     * in/out
     *
     * @param context  the context in which to get the string
     * @param html     the string to modify
     * @return the string with js for scrolling added
     */
    private static String addScrollableTableControls(Context context, String html) {
        String containerDivClassName = "containerDiv";
        String scrollableDivClassName = "scrollableDiv";
        String leftArrowContainerClassName = "leftArrowContainer";
        String leftArrowIconClassName = "leftArrowIcon";
        String leftArrowButtonTag = "<button onclick='LeftButtonPressed(this)' class=\"leftArrowButtonClassName\" style=\"";
        String leftArrowButtonClassName = "leftArrowButtonClassName";
        String rightArrowContainerClassName = "rightArrowContainer";
        String rightArrowIconClassName = "rightArrowIcon";
        String rightArrowButtonTag = "<button onclick='RightButtonPressed(this)' class=\"rightArrowButtonClassName\" style=\"";
        String rightArrowButtonClassName = "rightArrowButtonClassName";
        String containerWidth = "";
        String buttonStyleWidth = "";
        int buttonWidth = 40;
        int scrollDurationMS = 100;

        String arrowContainerStyle = "position:absolute;display:flex;align-items:center;justify-content:center;top:0;bottom:0;";
        String leftArrowContainerStyle =  arrowContainerStyle + "left:0;width:" + containerWidth + ";background-color:rgba(0,0,0,0.3)";
        String rightArrowContainerStyle =  arrowContainerStyle + "right:0;width:" + containerWidth + ";background-color:rgba(0,0,0,0.3)";

        String arrowButtonStyle = "position:absolute;top:0;bottom:0;left:0;width:" + buttonStyleWidth + ";background-color:transparent;border:none;outline:none";
        String rightArrowButtonStyle = "position:absolute;top:0;bottom:0;right:0;width:" + buttonStyleWidth + ";background-color:transparent;border:none;outline:none;";

        String darkIconStyle = "border:solid black;border-width:0 3px 3px 0;padding:3px;";
        String leftDarkIconStyle = darkIconStyle + "transform:rotate(135deg);";
        String rightDarkIconStyle = darkIconStyle + "transform:rotate(-45deg);";

        String whiteIconStyle = "border-color:white";

        String divScrolledFunction = "function DivScrolled() {" +
                "var newScrollLeft = this.scrollLeft, width = this.clientWidth, scrollWidth = this.scrollWidth;" +
                "var amountNotScrolled = scrollWidth - newScrollLeft - width;" +
                "var leftContainerDiv = this.parentElement.getElementsByClassName('" + leftArrowContainerClassName + "')[0];" +
                "var rightContainerDiv = this.parentElement.getElementsByClassName('" + rightArrowContainerClassName + "')[0];" +
                "var leftButton = this.parentElement.getElementsByClassName('" + leftArrowButtonClassName + "')[0];" +
                "var rightButton = this.parentElement.getElementsByClassName('" + rightArrowButtonClassName + "')[0];" +
                "if (amountNotScrolled != 0 && newScrollLeft != 0) {" +
                "leftContainerDiv.style.visibility = 'visible';" +
                "rightContainerDiv.style.visibility = 'visible';" +
                "leftButton.disabled = false;" +
                "rightButton.disabled = false;" +
                "}" +
                "else if (amountNotScrolled != 0) {" +
                "leftContainerDiv.style.visibility = 'hidden';" +
                "rightContainerDiv.style.visibility = 'visible';" +
                "leftButton.disabled = true;" +
                "rightButton.disabled = false;" +
                "}" +
                "else if (newScrollLeft != 0) {" +
                    "leftContainerDiv.style.visibility = 'visible';" +
                    "rightContainerDiv.style.visibility = 'hidden';" +
                    "leftButton.disabled = false;" +
                    "rightButton.disabled = true;" +
                "}" +
                "else {" +
                    "leftContainerDiv.style.visibility = 'hidden';" +
                    "rightContainerDiv.style.visibility = 'hidden';" +
                    "leftButton.disabled = true;" +
                    "rightButton.disabled = true;" +
                "}" +
                "}";

        String rightButtonPressedFunction = "function RightButtonPressed(button) {" +
                "var scrollableDiv = button.parentElement.getElementsByClassName('" + scrollableDivClassName + "')[0];" +
                "scrollTo(scrollableDiv, scrollableDiv.scrollLeft + " + buttonWidth + ", " + scrollDurationMS + ");" +
                "}";

        String leftButtonPressedFunction = "function LeftButtonPressed(button) {" +
                "var scrollableDiv = button.parentElement.getElementsByClassName('" + scrollableDivClassName + "')[0];" +
                "scrollTo(scrollableDiv, scrollableDiv.scrollLeft - " + buttonWidth + ", " + scrollDurationMS + ");" +
                "}";

        String pageLoadedScript = "<script>window.onload = PageLoaded;" +
                "function PageLoaded() {" +
                "var scrollableDivs = document.getElementsByClassName(\"" + scrollableDivClassName + "\"); " +
                "for (var i=0; i<scrollableDivs.length; i++) {" +
                "scrollableDivs[i].onscroll = DivScrolled;" +
                "scrollableDivs[i].onscroll();" +
                "}" +
                "var images = document.getElementsByTagName('img');" +
                "for (var i=0; i<images.length; i++) {" +
                    "images[i].alt = '" + context.getString(R.string.wp_core_imagecouldnotberetrieved) + "';" +
                "}" +
                "} " +
                divScrolledFunction + rightButtonPressedFunction + leftButtonPressedFunction +
                "function scrollTo(element, to, duration) {" +
                "var start = element.scrollLeft," +
                "change = to - start," +
                "currentTime = 0," +
                "increment = 20;" +
                "var animateScroll = function(){" +
                "currentTime += increment;" +
                "var val = Math.easeInOutQuad(currentTime, start, change, duration);" +
                "element.scrollLeft = val;" +
                "if(currentTime < duration) {" +
                "setTimeout(animateScroll, increment);" +
                "}" +
                "};" +
                "animateScroll();" +
                "}" +
                "Math.easeInOutQuad = function (t, b, c, d) {" +
                "t /= d/2;" +
                "if (t < 1) return c/2*t*t + b;" +
                "t--;" +
                "return -c/2 * (t*(t-2) - 1) + b;" +
                "};" +
                "</script>";

        html = html.replaceAll("<table ",
                "<div " +
                    "class=\"" + containerDivClassName + "\" " +
                    "style=\"" +
                    "position:relative" +
                    "\">" +
                "<div class=\"" + scrollableDivClassName + "\" style=\"" +
                    "overflow-x:scroll;" +
                    "white-space:nowrap" +
                    "\">" +
                "<table ");
        html = html.replaceAll("</table>",
                "</table>" +
                    "</div>" +
                    "<div " +
                            "class=\"" + leftArrowContainerClassName + "\" " +
                            "style=\"" +
                            leftArrowContainerStyle +
                            "\">" +
                        "<i " +
                            "class=\"" + leftArrowIconClassName + "\" " +
                            "style=\"" +
                            leftDarkIconStyle +
                            whiteIconStyle +
                            "\">" +
                        "</i>" +
                    "</div>" +
                    leftArrowButtonTag +
                    arrowButtonStyle +
                    "\">" +
                    "</button>" +
                    "<div " +
                            "class=\"" + rightArrowContainerClassName + "\" " +
                            "style=\"" +
                            rightArrowContainerStyle +
                            "\">" +
                        "<i " +
                            "class=\"" + rightArrowIconClassName + "\" " +
                            "style=\"" +
                            rightDarkIconStyle +
                            whiteIconStyle +
                            "\">" +
                        "</i>" +
                    "</div>" +
                    rightArrowButtonTag +
                    rightArrowButtonStyle +
                    "\">" +
                    "</button>" +
                "</div>");
        html = html.replaceAll("</body>", pageLoadedScript + "</body>");

        return html;
    }

    /**
     * Formats a provided string for use in a webview
     *
     * @param context  the context in which to get the string
     * @param html     the string to modify
     * @param isRtl    true if the content is in right to left format, and false otherwise
     * @return the string with added elements for webviews
     */
    public static String formatHtml(Context context, String html, boolean isRtl) {
        String updatedHtml = applyDirection(html, isRtl);
        updatedHtml = wrapWithViewport(updatedHtml);
        updatedHtml = addScrollableTableControls(context, updatedHtml);
        updatedHtml = addImageOnloadHandlers(updatedHtml);
        return updatedHtml;
    }

    /**
     * For all images, adds an onload attribute to the tag and adds a script to handle onLoad event
     *
     * @param html  the string to modify
     * @return the string with onloads added to the images
     */
    private static String addImageOnloadHandlers(String html) {
        String imgOnLoadTag = "<img onload=\"imageLoaded()\" ";
        html = html.replaceAll("<img ", imgOnLoadTag);
        html = injectImageLoadScript(html);
        return html;
    }

}
