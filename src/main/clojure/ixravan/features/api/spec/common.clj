;; Shared specs and patterns for API parameters.
(ns ixravan.features.api.spec.common)

(def YYYY-MM-DD #"\d{4}-\d{2}-\d{2}")
