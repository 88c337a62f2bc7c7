;; Query-parameter schemas (malli form) shared by the reitit list and time-series routes.
(ns ixravan.features.api-reborn.schemas.query-params)

(def query-page-params
  [:map
   [:pageSize {:optional true} [:int {:min 1}]]
   [:pageToken {:optional true} :string]])

(def query-time-series-params
  [:map
   [:from {:optional true :description "First date (yyyy-MM-dd) of the series."} :string]
   [:to {:optional true :description "Last date (yyyy-MM-dd) of the series."} :string]])
