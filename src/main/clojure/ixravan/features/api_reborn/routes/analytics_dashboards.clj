;; Serves the analytics dashboards under /analytics/dashboards and their templates under
;; /analytics/dashboard-templates. Request bodies come in camelCase and reach the handlers in
;; kebab-case; response bodies go out in camelCase.
(ns ixravan.features.api-reborn.routes.analytics-dashboards
  (:require [ixravan.features.api-reborn.analytics-dashboards :as dashboards]
            [ixravan.util.json-conversions :refer [->kebab ->camel]]
            [spec-tools.spec :as spec]))

;; Calls f with the system, the request, the path id and the kebab-case body, and camelCases the
;; response body.
(defn- with-camel-body [f]
  (fn [{:keys [system parameters] :as request}]
    (update (f system request (:id (:path parameters)) (->kebab (:body parameters))) :body ->camel)))

(def sub-routes
  ["/analytics"
   ["/dashboards"
    {:get {:summary "List the account's visible dashboards"
           :parameters {:query {:owner spec/boolean?}}
           :handler (with-camel-body (fn [system request _ _] (dashboards/list-dashboards system request)))}
     :post {:summary "Create a dashboard"
            :handler (with-camel-body (fn [system request _ body] (dashboards/create-dashboard system request body)))}}]
   ["/dashboards/{id}"
    {:parameters {:path {:id spec/int?}}
     :get {:summary "Get a dashboard"
           :handler (with-camel-body (fn [system request id _] (dashboards/get-dashboard system request id)))}
     :put {:summary "Update a dashboard"
           :handler (with-camel-body dashboards/update-dashboard)}
     :delete {:summary "Delete a dashboard"
              :handler (with-camel-body (fn [system request id _] (dashboards/delete-dashboard system request id)))}}]
   ["/dashboards/{id}/restore"
    {:parameters {:path {:id spec/int?}}
     :post {:summary "Restore a deleted dashboard"
            :handler (with-camel-body (fn [system request id _] (dashboards/restore-dashboard system request id)))}}]
   ["/dashboard-templates"
    {:get {:summary "List the dashboard templates"
           :handler (with-camel-body (fn [system request _ _] (dashboards/list-dashboard-templates system request)))}}]])
